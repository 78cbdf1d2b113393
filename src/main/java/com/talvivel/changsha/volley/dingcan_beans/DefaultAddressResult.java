/*
 * Reply holding one address in the same shape as AddressListResult.Address, including username and
 * the int isdefault flag.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

public class DefaultAddressResult extends ResponseResult {

    public Address data;

    public static class Address {
        public int id;
        public String username;
        public String truename;
        public String mobile;
        public String address;
        public int userid;
        public int isdefault;
        public String tel;
    }
}
