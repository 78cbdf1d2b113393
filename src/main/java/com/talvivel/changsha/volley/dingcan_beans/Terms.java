/*
 * Reply holding one text document with an int id, a title and its content.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

public class Terms extends ResponseResult {

    /**
     * data : {"id":1,"title":"订餐协议","content":"内容"}
     */

    public Term data;

    public static class Term {
        public int id;
        public String title;
        public String content;
    }
}
