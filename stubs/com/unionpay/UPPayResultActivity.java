// Stand-in for the UnionPay plug-in's payment screen, started by UPPayAssistEx.startPay.
// Shows nothing: returns the answer carried in its intent as the "pay_result" extra.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayResultActivity extends Activity {
    static final String EXTRA_PAY_RESULT = "pay_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String answer = getIntent().getStringExtra(EXTRA_PAY_RESULT);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PAY_RESULT, answer != null ? answer : "cancel"));
        finish();
    }
}
