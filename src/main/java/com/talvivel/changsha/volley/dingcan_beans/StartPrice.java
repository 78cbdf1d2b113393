/*
 * Reply holding a list of entries, each with an int id and with seedtype and seedprice as strings;
 * the sample pairs types "1" to "5" with decimal price text.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

import java.util.List;

public class StartPrice extends ResponseResult {


    /**
     * data : [{"id":1,"seedtype":"1","seedprice":"10.0"},{"id":2,"seedtype":"2","seedprice":"15.0"},{"id":3,"seedtype":"3","seedprice":"20.0"},{"id":4,"seedtype":"4","seedprice":"50.0"},{"id":5,"seedtype":"5","seedprice":"30.0"}]
     */

    public List<StartPrices> data;

    public static class StartPrices {
        public int id;
        public String seedtype;
        public String seedprice;
    }
}
