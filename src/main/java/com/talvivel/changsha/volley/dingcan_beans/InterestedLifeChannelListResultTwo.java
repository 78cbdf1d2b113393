/*
 * Uses the same channel and InfoItem shapes as InterestedLifeChannelListResult, but data holds one
 * channel object instead of a list, so this class keeps its own nested copies of both types.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

import java.util.List;

public class InterestedLifeChannelListResultTwo extends ResponseResult {

    public InterestedLifeChannel data;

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
