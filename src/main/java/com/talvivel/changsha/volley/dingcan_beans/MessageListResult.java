/*
 * Reply holding a list of messages, each with only an int id, a title and a content text; any
 * other JSON key is skipped when parsing.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

import java.util.List;

public class MessageListResult extends ResponseResult{


    /**
     * data : [{"id":1,"title":"爱丁丁","content":"短发撒短发短发撒打发斯蒂芬的"},{"id":2,"title":"爱丁丁","content":"短发撒短发短发撒打发斯蒂芬的"},{"id":3,"title":"爱丁丁","content":"短发撒短发短发撒打发斯蒂芬的"},{"id":4,"title":"爱丁丁","content":"短发撒短发短发撒打发斯蒂芬的"},{"id":5,"title":"爱丁丁","content":"短发撒短发短发撒打发斯蒂芬的"},{"id":6,"title":"爱丁丁","content":"短发撒短发短发撒打发斯蒂芬的"},{"id":7,"title":"爱丁丁","content":"短发撒短发短发撒打发斯蒂芬的"},{"id":8,"title":"爱丁丁","content":"短发撒短发短发撒打发斯蒂芬的"},{"id":9,"title":"爱丁丁","content":"短发撒短发短发撒打发斯蒂芬的"},{"id":10,"title":"爱丁丁","content":"短发撒短发短发撒打发斯蒂芬的"}]
     */

    public List<Message> data;

    public static class Message {
        public int id;
        public String title;
        public String content;
    }
}
