/*
 * Reply holding a list of order summaries. Order keeps id and orderid as strings, and breakfast,
 * lunch, personal, total, ispay, status, userid and comment_status as ints. pay_type is text and
 * pay_price_need is a double, so a whole number like 20 in the JSON becomes 20.0. Each order lists
 * Cai entries in data, each with a canyintype, an int cai_id and a site-relative cai_picture path.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

import java.util.List;

public class OrderListResult extends ResponseResult {


    /**
     * data : [{"id":"24","orderid":"2016029177","breakfast":0,"lunch":0,"personal":0,"total":2,"ispay":0,"pay_type":"","pay_price_need":20,"status":0,"userid":1,"comment_status":0,"cai":[{"canyintype":"湘味小吃","cai_id":1,"cai_picture":"/statics/upload/11/1452513960628ho.png"}]},{"id":"5","orderid":"2016029176","breakfast":0,"lunch":0,"personal":0,"total":5,"ispay":1,"pay_type":"","pay_price_need":18,"status":1,"userid":1,"comment_status":1,"cai":[{"canyintype":"广味国宴","cai_id":5,"cai_picture":"/statics/upload/11/1456631359496ao.jpg"}]},{"id":"4","orderid":"2016029175","breakfast":0,"lunch":0,"personal":0,"total":5,"ispay":1,"pay_type":"","pay_price_need":18,"status":2,"userid":1,"comment_status":1,"cai":[{"canyintype":"广味国宴","cai_id":5,"cai_picture":"/statics/upload/11/1456631359496ao.jpg"}]},{"id":"3","orderid":"2016029174","breakfast":0,"lunch":0,"personal":0,"total":5,"ispay":1,"pay_type":"","pay_price_need":18,"status":3,"userid":1,"comment_status":1,"cai":[{"canyintype":"广味国宴","cai_id":5,"cai_picture":"/statics/upload/11/1456631359496ao.jpg"}]},{"id":"2","orderid":"2016029173","breakfast":0,"lunch":0,"personal":0,"total":5,"ispay":1,"pay_type":"","pay_price_need":18,"status":1,"userid":1,"comment_status":0,"cai":[{"canyintype":"广味国宴","cai_id":5,"cai_picture":"/statics/upload/11/1456631359496ao.jpg"}]},{"id":"1","orderid":"2016029172","breakfast":0,"lunch":0,"personal":0,"total":14,"ispay":1,"pay_type":"","pay_price_need":18,"status":2,"userid":1,"comment_status":1,"cai":[{"canyintype":"广味国宴","cai_id":5,"cai_picture":"/statics/upload/11/1456631359496ao.jpg"}]}]
     */

    public List<Order> data;

    public static class Order {
        /**
         * Unlike OrderDetail.Order, ispay is an int here, and the sample shows status values from
         * 0 to 3.
         */
        public String id;
        public String orderid;
        public int breakfast;
        public int lunch;
        public int personal;
        public int total;
        public int ispay;
        public String pay_type;
        public double pay_price_need;
        public int status;
        public int userid;
        public int comment_status;

        public List<Cai> data;
    }

    /**
     * canyintype : 广味国宴
     * cai_id : 5
     * cai_picture : /statics/upload/11/1456631359496ao.jpg
     */
    public static class Cai {
        public String canyintype;
        public int cai_id;
        public String cai_picture;
    }
}
