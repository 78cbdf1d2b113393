/*
 * Reply holding one location record: name, address, start_time and end_time as "HH:mm" text,
 * longitude and latitude as decimal strings, city, and a distance string that is empty in the
 * sample.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

public class CenterDetail extends ResponseResult {


    /**
     * data : {"id":1,"name":"五一广场店","address":"五一广场","start_time":"10:00","end_time":"22:00","longitude":"112.970","latitude":"28.231","city":"长沙","distance":""}
     */

    public Center data;

    public static class Center {
        public int Id;
        public String name;
        public String address;
        public String start_time;
        public String end_time;
        public String longitude;
        public String latitude;
        public String city;
        public String distance;
    }
}
