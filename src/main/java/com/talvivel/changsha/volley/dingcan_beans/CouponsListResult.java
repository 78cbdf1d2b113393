/*
 * Reply holding a list of coupons, each with ids as ints, money and full as strings, pastdate,
 * createtime and usedtime as "yyyy-MM-dd HH:mm:ss" text, and isused as an int flag.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

import java.util.List;

public class CouponsListResult extends ResponseResult {


    /**
     * data : [{"id":6,"userid":1,"name":"欢迎使用.","money":"10.0","full":"","pastdate":"2016-10-19 08:55:41","description":"1654564654","createtime":"2016-04-19 08:55:41","usedtime":"","isused":0}]
     */

    public List<Coupon> data;

    public static class Coupon {
        /**
         * id : 6
         * userid : 1
         * name : 欢迎使用.
         * money : 10.0
         * full :
         * pastdate : 2016-10-19 08:55:41
         * description : 1654564654
         * createtime : 2016-04-19 08:55:41
         * usedtime :
         * isused : 0
         */

        public int id;
        public int userid;
        public String name;
        /**
         * A coupon whose JSON has no money key keeps "0.0" instead of null.
         */
        public String money = "0.0";
        public String full;
        public String pastdate;
        public String description;
        public String createtime;
        public String usedtime;
        public int isused;
    }
}
