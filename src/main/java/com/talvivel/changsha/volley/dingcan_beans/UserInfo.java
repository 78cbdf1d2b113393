package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

/**
 * Reply holding a user record in the nested Login class, which is separate from the top-level
 * Login reply; status, userid, gender and age are ints.
 */
public class UserInfo extends ResponseResult {

    public Login data;

    public static class Login {
        public int status;
        public int userid;
        public String username;
        public String password;
        public String mobile;
        public String ticket;
        public String profession;
        public String user_account;
        public int gender;
        public int age;
        public String address;
    }
}
