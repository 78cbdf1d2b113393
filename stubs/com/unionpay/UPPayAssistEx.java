// Stand-in for com.unionpay.UPPayAssistEx (UnionPay plug-in entry) used by UnionPayApi.
// startPay opens UPPayResultActivity for a result, which hands back the answer as "pay_result".
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public final class UPPayAssistEx {
    /** Request code of startPay: in the lower 16 bits, not 0xff. */
    private static final int REQUEST_CODE = 10;
    private static final String DEFAULT_RESULT = "cancel";
    private static volatile String nextPayResult;

    private UPPayAssistEx() {
    }

    /**
     * Ignores spId, sysProvider, tn and mode, which the real plug-in pays with.
     */
    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        String answer = nextPayResult != null ? nextPayResult : DEFAULT_RESULT;
        nextPayResult = null;
        Intent intent = new Intent(activity, UPPayResultActivity.class)
                .putExtra(UPPayResultActivity.EXTRA_PAY_RESULT, answer);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Test-facing: the answer ("success", "fail", "cancel", ...) of the next startPay only. */
    public static void setNextPayResult(String payResult) {
        nextPayResult = payResult;
    }
}
