/*
 * Reply whose data is one plain string rather than an object.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

public class HeadImageUpdateReponseResult extends ResponseResult {
    public String data;
}
