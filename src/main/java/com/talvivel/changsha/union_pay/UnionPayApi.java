/*
 * Starts a UnionPay payment for an order: it asks the backend for a transaction number (tn), opens
 * the UnionPay payment screen with that tn, and later turns the intent returned by that screen
 * into a CallbackResult.
 */
package com.talvivel.changsha.union_pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.UnionPayTnResult;
import com.unionpay.UPPayAssistEx;

public class UnionPayApi {

    public static final String MODE_ENVIRONMENT = "00";

    /**
     * Only a status of "0" starts payment, and the cast assumes the reply object is a
     * UnionPayTnResult; any other status shows the reply's info text in a short toast.
     */
    public static void requestToPay(final Activity activity, String txnAmt, String orderNo, String txnTime) {
        DingCanApi.getUnionPayTn(txnAmt, orderNo, txnTime, new OnApiDataReceivedCallback() {
            @Override
            public void onResponse(ResponseResult responseResult) {
                if ("0".equals(responseResult.getStatus())) {
                    UnionPayTnResult unionPayTnResult = (UnionPayTnResult)responseResult;
                    UPPayAssistEx.startPay(activity, null, null, unionPayTnResult.data.tn, MODE_ENVIRONMENT);
                } else {
                    Toast.makeText(activity, responseResult.getInfo(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Compares pay_result ignoring case: success gives code 0, fail gives 1, cancel gives 2, each
     * with its own message. An empty pay_result returns null. A null intent, or any other value,
     * returns a result with a null message and code 0.
     */
    public static CallbackResult parseCallbackResult(Intent data) {
        CallbackResult result = new CallbackResult();
        if (data != null) {
            String str = data.getExtras().getString("pay_result");
            if (TextUtils.isEmpty(str)) {
                result = null;
            } else if (str.equalsIgnoreCase("success")) {
                result.mStatus = "支付成功！";
                result.mStatusCode = 0;
                if (data.getExtras().getString("pay_result").equalsIgnoreCase(
                        "success")) {
                    result.mStatus = "支付成功！";
                    result.mStatusCode = 0;
                }
            } else if (str.equalsIgnoreCase("fail")) {
                result.mStatus = "支付失败！";
                result.mStatusCode = 1;
            } else if (str.equalsIgnoreCase("cancel")) {
                result.mStatus = "用户取消了支付。";
                result.mStatusCode = 2;
            }
        }

        return result;
    }
}
