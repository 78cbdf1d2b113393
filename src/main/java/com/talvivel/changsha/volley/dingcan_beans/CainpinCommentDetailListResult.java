/*
 * Reply holding a list of comments, each tied to an orderid, a caipinid and a userid, with
 * heading, content, an int star value, createtime, and the commenter's nickname and mobile.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

import java.util.List;

public class CainpinCommentDetailListResult extends ResponseResult {

    public List<CommentDetail> data;

    public static class CommentDetail {
        public int id;
        public String orderid;
        public int caipinid;
        public int userid;
        public String heading;
        public String content;
        public int star;
        public String createtime;
        public String nickname;
        public String mobile;
    }
}
