/*
 * Response bean for a WeChat prepay request, adding the signed payment parameters under data to
 * the shared result fields.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

public class WeixinPrepay extends ResponseResult {

    public Prepay data;

    public class Prepay {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
