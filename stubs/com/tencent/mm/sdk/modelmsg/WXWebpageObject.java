// Stand-in for com.tencent.mm.sdk.modelmsg.WXWebpageObject (old WeChat SDK) used by WeixinPayApi.WXshard.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
