/*
 * Shows the registration terms. onCreate sends the terms request to DingCanApi before it looks up
 * the text view, then sets up the title with a back action. The callback renders the returned
 * content as HTML, so rendering depends on the response arriving after initView has run.
 */
package com.order.fastcadence.activity.loginregister;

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

/**
 * @ClassName: RegistrationAgreementActivity
 * @Description: 注册协议Activity
 */
public class RegistrationAgreementActivity extends BaseActivity {

    private TextView tv_content;
    private Terms terms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_agreement);
        initDatas();
        initView();
        initTitle();
    }

    private void initDatas() {
        DingCanApi.getRegisterTerms(new OnApiDataReceivedCallback(){

            @Override
            public void onResponse(ResponseResult responseResult) {

                // Status 0 means success, and the terms are rendered. Integer.valueOf throws
                // NumberFormatException for a non-numeric status, and any other numeric status
                // toasts the server's info text.
                if (Integer.valueOf(responseResult.getStatus()) == 0){
                    // The response is kept in the field for initDataView, and the cast assumes
                    // this call answers with a Terms object.
                    terms = (Terms) responseResult;
                    initDataView();
                }else {
                    toast(responseResult.getInfo());
                }
            }
        });
    }

    private void initDataView() {
        tv_content.setText(Html.fromHtml(terms.data.content));
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.registtation_agreement_content);
    }

    private void initTitle() {
        title = (CustomTitle) findViewById(R.id.ctitle);
        showTitle("注册协议");
        setBack();
    }
}
