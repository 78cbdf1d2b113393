/*
 * Reply holding a list of Canyin groups. Each group has an id, cname, content, a picture path and
 * its own data list of Caipin items, and that list may be empty.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

import java.util.List;

public class CanyinList extends ResponseResult {


    /**
     * data : [{"id":1,"cname":"苗家湘菜","content":"介绍","picture":"\/statics\/cms\/201601414719j5o.jpg","data":[{"canyintype":"苗家湘菜","cname":"烟笋炒肉","cshangjia":3,"classid":2,"price":"2.00"},{"canyintype":"苗家湘菜","cname":"宫保鸡丁","cshangjia":3,"classid":2,"price":"12.00"},{"canyintype":"苗家湘菜","cname":"生炒鳝鱼","cshangjia":3,"classid":2,"price":"20.00"}]},{"id":2,"cname":"烧烤","content":"介绍","picture":"\/statics\/cms\/201601411955t.jpg","data":[]},{"id":4,"cname":"徽菜","content":"撒旦发射点","picture":"\/statics\/cms\/20160131125513o.png","data":[]},{"id":5,"cname":"西餐","content":"西餐","picture":"\/statics\/cms\/201602181820wo5.jpg","data":[{"canyintype":"宿舍","cname":"烧烤","cshangjia":"嘿嘿","classid":"5","price":"50"}]}]
     */

    public List<Canyin> data;

    public static class Canyin {
        public int id;
        public String cname;
        public String content;
        public String picture;

        /**
         * The parser skips item keys that have no Caipin field, such as cshangjia and classid in
         * the sample, and converts price text like "2.00" into the double price.
         */
        public List<Caipin> data;
    }
}
