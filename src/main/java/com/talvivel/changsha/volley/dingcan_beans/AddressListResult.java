/*
 * Reply holding a list of addresses; each entry has the same fields as AddressDetail.Address plus
 * username, with isdefault kept as an int flag.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

import java.util.List;

public class AddressListResult extends ResponseResult {

    public List<Address> data;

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
