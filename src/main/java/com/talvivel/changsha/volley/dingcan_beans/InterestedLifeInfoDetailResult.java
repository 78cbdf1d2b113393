/*
 * Reply holding one info item with id, title, content, logo and videopath, the same fields as the
 * channel lists' InfoItem.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

public class InterestedLifeInfoDetailResult extends ResponseResult {

    public InfoItem data;

    public static class InfoItem {
        public int id;
        public String title;
        public String content;
        public String logo;
        public String videopath;
    }
}
