// Stand-in for the old WeChat SDK request supertype, so IWXAPI.sendReq takes both
// SendMessageToWX.Req and PayReq (used by WeixinPayApi).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
