// Stand-in for com.tencent.mm.sdk.openapi.IWXAPI (old WeChat SDK) used by WeixinPayApi and
// OrderComfirmationActivity. There is no WeChat app here.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Sends nothing; answers false. */
    boolean sendReq(BaseReq req);

    /** Answers false: WeChat is not installed. */
    boolean isWXAppInstalled();

    /** Answers false. */
    boolean isWXAppSupportAPI();
}
