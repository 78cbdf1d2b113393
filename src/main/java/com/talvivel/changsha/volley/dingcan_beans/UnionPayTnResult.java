/*
 * Reply whose data carries the tn string that UnionPayApi passes to startPay.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

public class UnionPayTnResult extends ResponseResult {

    public Result data;

    public class Result {
        public String tn;
    }
}
