/*
 * Reply whose data object carries a single string field, param.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

public class AliPayPrepay extends ResponseResult {

    public AliPayInfo data;

    public class AliPayInfo {
        public String param;
    }
}
