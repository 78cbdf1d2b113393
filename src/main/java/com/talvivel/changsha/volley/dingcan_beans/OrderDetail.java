/*
 * Reply holding one order: contact and address, province and city codes, send_date and send_time,
 * status and comment_status as ints, pay_price_need as a double, and a data list of Cai lines.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

import java.util.List;

public class OrderDetail extends ResponseResult {

    public Order data;

    public static class Order {
        public String ispay;
        public String pay_type;
        public String address;
        public String truename;
        public String mobile;
        public String citycode;
        public String provincecode;
        public int status;
        public int comment_status;
        public String send_time;
        public String send_date;
        public double pay_price_need;
        public int total;
        public String id;
        public List<Cai> data;
        public int userid;
    }

    /**
     * Each line holds an int cai_id and cai_num, cai_price as text, and three bar_num_ strings
     * alongside the title, picture and content.
     */
    public static class Cai {
        public String bar_num_speed;
        public String bar_num_manner;
        public String bar_num_quality;
        public String cevaluation_ontent;
        public String title;
        public int cai_id;
        public int cai_num;
        public String picture;
        public String content;
        public String canyintype;
        public String cai_price;
    }
}
