/*
 * Reply holding a list of comments, each linked by qushenghuoid and userrid, with content,
 * createtime and the commenter's nickname, headimg and mobile.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

import java.util.List;

public class InterestedLifeCommentListResult extends ResponseResult {

    public List<InterestedLifeComment> data;

    public static class InterestedLifeComment {


        public int id;
        public int qushenghuoid;
        public int userrid;
        public String content;
        public String createtime;
        public String nickname;
        public String headimg;
        public String mobile;
    }
}
