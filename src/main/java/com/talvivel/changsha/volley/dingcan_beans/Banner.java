/*
 * Reply holding a list of banner entries, each with an int id, a picture path (site-relative in
 * the sample) and a url that may be empty.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

import java.util.List;

public class Banner extends ResponseResult {

    /**
     * data : [{"id":1,"picture":"\/statics\/upload\/11\/1452573892021hg.png","url":""},{"id":2,"picture":"\/statics\/upload\/11\/1453166940212ct.png","url":""}]
     */

    public List<BannerItem> data;

    public static class BannerItem {
        public int id;
        public String picture;
        public String url;
    }
}
