/*
 * Reply holding a list of channels, each with id, cname, content, a logo and a list of InfoItem
 * entries; every InfoItem has its own id, title, content, logo and videopath.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

import java.util.List;

public class InterestedLifeChannelListResult extends ResponseResult {

    public List<InterestedLifeChannel> data;

    public static class InterestedLifeChannel {

        public int id;
        public String cname;
        public String content;
        public String logo;
        public List<InfoItem> list;

    }

    public static class InfoItem {

        public int id;
        public String title;
        public String content;
        public String logo;
        public String videopath;

    }
}
