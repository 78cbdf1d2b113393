/*
 * Reply holding a list of prizes, each with an int id and string title, content, picture,
 * timelimit, range and is_use. In the sample is_use is an empty string, and the picture path
 * contains commas before its file extension, so it is one whole path and not a list.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

import java.util.List;

public class PrizeList extends ResponseResult {


    /**
     * data : [{"id":1,"title":"不会吧到116u","content":"fasdfasdf","picture":"\/statics\/upload\/11\/1455673315437,233,204,45yj.jpg","timelimit":"2月","range":"全国","is_use":""},{"id":2,"title":"不会吧到116u","content":"fasdfasdf","picture":"\/statics\/upload\/11\/1455673315437,233,204,45yj.jpg","timelimit":"2月","range":"全国","is_use":""},{"id":3,"title":"不会吧到116u","content":"fasdfasdf","picture":"\/statics\/upload\/11\/1455673315437,233,204,45yj.jpg","timelimit":"2月","range":"全国","is_use":""},{"id":4,"title":"不会吧到116u","content":"fasdfasdf","picture":"\/statics\/upload\/11\/1455673315437,233,204,45yj.jpg","timelimit":"2月","range":"全国","is_use":""},{"id":5,"title":"不会吧到116u","content":"fasdfasdf","picture":"\/statics\/upload\/11\/1455673315437,233,204,45yj.jpg","timelimit":"2月","range":"全国","is_use":""}]
     */

    public List<Prize> data;

    public static class Prize {
        public int id;
        public String title;
        public String content;
        public String picture;
        public String timelimit;
        public String range;
        public String is_use;
    }
}
