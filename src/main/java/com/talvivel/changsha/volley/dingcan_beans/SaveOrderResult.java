/*
 * Reply holding the saved order. pay_price_need, pay_price and total are doubles while
 * coupon_price is text. id, userid, adminid, couponid and center are ints, and status, ispay,
 * comment_status and every time field are strings.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

public class SaveOrderResult extends ResponseResult {

    public OrderResult data;

    public class OrderResult {
        public int userid;
        public String orderid;
        public String ispay;
        public String truename;
        public String mobile;
        public String coupon_price;
        public String status;
        public int adminid;
        public String city;
        public String provincecode;
        public String citycode;
        public String comment_status;
        public String user_note;
        public String send_time;
        public String send_date;
        public String createtime;
        public String updatetime;
        public String paytime;
        public String pay_type;
        public double pay_price_need;
        public String transactionid;
        public String is_show;
        public double total;
        public int id;
        public int couponid;
        public String address;
        public double pay_price;
        public int center;
    }
}
