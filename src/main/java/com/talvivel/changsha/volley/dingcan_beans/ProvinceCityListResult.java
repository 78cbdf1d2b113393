/*
 * Reply holding a single province or city entry: an int code and a name.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

public class ProvinceCityListResult extends ResponseResult {

    /**
     * data : {"code":364372,"name":"湖南"}
     */

    public ProvinceOrCity data;

    public static class ProvinceOrCity {
        public int code;
        public String name;
    }
}
