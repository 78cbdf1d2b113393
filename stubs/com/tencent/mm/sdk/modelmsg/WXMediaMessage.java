// Stand-in for com.tencent.mm.sdk.modelmsg.WXMediaMessage (old WeChat SDK) used by WeixinPayApi.WXshard.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;

    /**
     * Ignores the object, unlike the SDK, which keeps it as mediaObject.
     */
    public WXMediaMessage(WXWebpageObject mediaObject) {
    }
}
