/*
 * Shows the payment explanation: it sets up the title, then asks DingCanApi for the payment terms.
 * The returned HTML is rendered into one TextView, or the server message is toasted when the
 * status is not 0.
 */
package com.order.fastcadence.fragment.shopcart;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.wedgit.CustomTitle;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.Terms;

public class PayContentActivity extends BaseActivity {
    private TextView tv_content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_content);
        initTitle();
        initView();
        initData();
    }

    /**
     * initView must run before this, because the callback writes into tv_content.
     */
    private void initData() {
        DingCanApi.getPaymentTerms(new OnApiDataReceivedCallback() {
            @Override
            public void onResponse(ResponseResult response) {
                if (Integer.valueOf(response.getStatus()) == 0) {
                    Terms result = (Terms) response;
                    // A status of 0 means the response is a Terms object; its content is HTML, so
                    // Html.fromHtml turns it into styled text.
                    tv_content.setText(Html.fromHtml(result.data.content));
                } else {
                    toast(response.getInfo());
                }
            }
        });
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.pay_content_tv);
    }

    private void initTitle() {
        title = (CustomTitle) findViewById(R.id.ctitle);
        title.setTitle("说明");
        setBack();
    }
}
