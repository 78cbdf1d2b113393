package com.talvivel.changsha.ali_pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.AliPayPrepay;

public class AliPayApi {

    /**
     * Message.what of the raw pay result handed to the caller's handler.
     */
    public static final int SDK_PAY_FLAG = 1;

    /**
     * Fetches the order string from the server, pays it with PayTask off the main thread and hands
     * the raw result to the handler; any other status shows the server info as a toast.
     */
    public static void requestToPay(final Activity activity, final Handler handler, String orderId, String totalPrice) {
        DingCanApi.getAliPayPayPrepayId(orderId, totalPrice, new OnApiDataReceivedCallback() {
            @Override
            public void onResponse(ResponseResult responseResult) {
                if ("0".equals(responseResult.getStatus())) {
                    // A status "0" reply to this call is an AliPayPrepay carrying the order
                    // string.
                    final String param = ((AliPayPrepay) responseResult).data.param;
                    // PayTask.pay blocks until payment ends, so it runs on its own thread and
                    // reports through the handler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // true asks the SDK to show its loading indicator while paying.
                            String result = new PayTask(activity).pay(param, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            // The caller's handler receives the raw result string under
                            // SDK_PAY_FLAG.
                            handler.sendMessage(msg);
                        }
                    }).start();
                } else {
                    Toast.makeText(activity, responseResult.getInfo(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
