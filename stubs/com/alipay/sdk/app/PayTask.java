// Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK) used by AliPayApi.
// pay shows nothing and answers at once: "user cancelled" unless a test set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicReference;

public class PayTask {
    private static final String DEFAULT_RESULT = "resultStatus={6001};memo={用户取消};result={}";
    private static final AtomicReference<String> nextResult = new AtomicReference<>();

    public PayTask(Activity activity) {
    }

    /** Runs on the caller's (worker) thread; ignores orderInfo; returns the raw result string. */
    public String pay(String orderInfo, boolean showLoading) {
        String raw = nextResult.getAndSet(null);
        return raw != null ? raw : DEFAULT_RESULT;
    }

    /** Test-facing: the raw answer of the next pay only. */
    public static void setNextResult(String raw) {
        nextResult.set(raw);
    }
}
