/*
 * Reply holding one user record: userid, Status, gender, age and is_message as ints, and text
 * fields including username, password, ticket and the profile details.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

public class Login extends ResponseResult {

    public LoginData data;

    public static class LoginData {
        public int userid;
        public int Status;
        public String username;
        public String nickname;
        public String headimg;
        public String password;
        public String mobile;
        public String ticket;
        public String profession;
        public String user_account;
        public int gender;
        public int age;
        public String address;
        public String description;
        public int is_message;
    }
}
