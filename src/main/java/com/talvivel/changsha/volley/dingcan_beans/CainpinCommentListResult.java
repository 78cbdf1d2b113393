/*
 * Comment list like CainpinCommentDetailListResult, but with no heading field, the time stored
 * under createTime, and the commenter's headimg added.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

import java.util.List;

public class CainpinCommentListResult extends ResponseResult {

    public List<Comment> data;

    public static class Comment {
        public int id;
        public String orderid;
        public int caipinid;
        public int userid;
        public String content;
        public int star;
        public String createTime;
        public String nickname;
        public String headimg;
        public String mobile;
    }
}
