/*
 * Reply holding a list of cities, each with an int id, a name and an int sort key.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

import java.util.List;

public class CityList extends ResponseResult{

    /**
     * id : 6
     * name : 长沙
     * sort : 1
     */

    public List<City> data;

    public static class City {
        public int id;
        public String name;
        public int sort;
    }
}
