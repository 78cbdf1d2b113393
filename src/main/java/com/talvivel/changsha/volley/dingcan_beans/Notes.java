/*
 * Reply holding a list of notes, each only an int id and a content string.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

import java.util.List;

public class Notes extends ResponseResult{

    /**
     * id : 1
     * content : sfsdfsdfsdf
     */

    public List<Note> data;

    public static class Note {
        public int id;
        public String content;
    }
}
