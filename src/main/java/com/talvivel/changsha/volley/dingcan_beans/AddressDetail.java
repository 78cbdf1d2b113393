/*
 * Reply holding one address record: recipient name, mobile and tel, address text, owning userid
 * and isdefault as an int flag.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

public class AddressDetail extends ResponseResult {

    public Address data;

    public static class Address {
        public int id;
        public String truename;
        public String mobile;
        public String address;
        public int userid;
        public int isdefault;
        public String tel;
    }
}
