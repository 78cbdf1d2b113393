/*
 * Wraps the WeChat SDK for two actions: sharing a web page to the timeline and paying an order.
 * initWeixinPayApi must run first. It stores the context and app id in static fields, creates and
 * registers the shared IWXAPI that both actions send through, and saves the app id to default
 * preferences. Payment takes two steps: the server supplies signed prepay parameters, and the
 * callback copies them into a PayReq sent to WeChat.
 */
package com.talvivel.changsha.weixinpay;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.Log;

import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.WeixinPrepay;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinPayApi {
    /**
     * Static state set only by initWeixinPayApi, and null until it runs.
     */
    public static IWXAPI mWeixinApi;
    public static Context mContext;
    public static String mAppId;



    /**
     * Initial WXApi.
     */
    public static void initWeixinPayApi(Context context, String appId) {
        mContext = context;
        mAppId = appId;
        mWeixinApi = WXAPIFactory.createWXAPI(context, null);
        mWeixinApi.registerApp(appId);

        // write WEIXIN_PAY_APP_ID to preference.
        writeString(context, "weixin_pay_app_id", appId);
    }

    protected static void writeString(Context context, String key, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString(key, value);
        // commit writes synchronously and returns only after the value is stored.
        prefEditor.commit();
    }

    public static void WXshard(String shardURL,String webTitle,String content,Bitmap thumb){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shardURL;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = webTitle;
        msg.description = content;

        msg.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type plus the current millis, so "webpage" at 1234 ms gives
        // "webpage1234".
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Targets the timeline scene rather than a single chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        mWeixinApi.sendReq(req);
    }


    private static String buildTransaction(final String type) {
        // A null type yields only the millisecond count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static void requestToPay(String orderid, String totalprice) {
        // The server call is asynchronous, so payment starts only inside onResponse.
        DingCanApi.getWeixinPayPrepayId(orderid, totalprice, new OnApiDataReceivedCallback() {
            @Override
            public void onResponse(ResponseResult responseResult) {
                // The cast assumes the response is a WeixinPrepay with data set; any other
                // response makes this line or the reads below throw.
                WeixinPrepay prepay = (WeixinPrepay) responseResult;
                PayReq request = new PayReq();
                    request.appId = prepay.data.appid;
                    request.partnerId = prepay.data.partnerid;
                    request.prepayId = prepay.data.prepayid;
                    request.packageValue = "Sign=WXPay";//this is constant value "Sign=WXPay"!
                    request.nonceStr = prepay.data.noncestr;
                    request.timeStamp = prepay.data.timestamp;
                    request.sign = prepay.data.sign;
                // Logs some of the payment fields at error level, each tagged with its field name.
                Log.e("prepay.data.appid;",prepay.data.appid);
                Log.e("prepay.data.partnerid;",prepay.data.partnerid);
                Log.e("prepay.data.noncestr;","ss"+prepay.data.noncestr);
                Log.e("prepay.data.timestamp;","ss"+prepay.data.timestamp);
                // Sends the request through the IWXAPI created in initWeixinPayApi.
                mWeixinApi.sendReq(request);

            }
        });
    }

}
