/*
 * Reply whose data is a single Caipin item.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

public class CanpinDetailResult extends ResponseResult {

    public Caipin data;
}
