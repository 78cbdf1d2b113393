/*
 * Shows help text fetched from the server and offers a confirmation dialog for calling a help
 * line. onCreate fires the getHelp request before the views are looked up. The response arrives
 * later through the callback, which renders the title and content as HTML into the text views when
 * status is 0, or shows the server's info otherwise. Tapping the phone text opens an
 * EmbellishDialog whose confirm action starts a call intent to the stored number.
 */
package com.order.fastcadence.activity.loginregister;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.wedgit.CustomTitle;
import com.order.fastcadence.wedgit.EmbellishDialog;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.Terms;

public class RegisterHelpActivity extends BaseActivity implements View.OnClickListener {
    private TextView textView_right_text;
    private TextView tv_title, tv_content;
    private EmbellishDialog dialog;
    private TextView help_phone;

    private BaseActivity mContext;
    /**
     * Number put into the tel: URI on confirm; it is kept apart from the help_phone text shown in
     * the dialog.
     */
    private String phone_number = "4000000000";
    private Terms terms;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_help);
        mContext = this;

        // The request goes out before initViews assigns the text views; initDataView uses them
        // only when the response arrives later.
        initDatas();
        initViews();
        initTitle();
    }

    private void initDatas() {
        DingCanApi.getHelp(new OnApiDataReceivedCallback() {
            @Override
            public void onResponse(ResponseResult responseResult) {
                if (Integer.valueOf(responseResult.getStatus()) == 0) {
                    terms = (Terms) responseResult;
                    initDataView();
                } else {
                    toast(responseResult.getInfo());
                }
            }
        });
    }

    private void initDataView() {
        // Html.fromHtml turns the server's markup into styled text for both views.
        tv_title.setText(Html.fromHtml(terms.data.title));
        tv_content.setText(Html.fromHtml(terms.data.content));
    }

    private void initViews() {
        tv_title = (TextView) findViewById(R.id.help_title);
        tv_content = (TextView) findViewById(R.id.help_content);
        help_phone = (TextView) findViewById(R.id.help_phone);
        help_phone.setOnClickListener(this);
    }

    private void initTitle() {
        title = (CustomTitle) findViewById(R.id.ctitle);
        textView_right_text = (TextView) title.findViewById(R.id.user_age);
        textView_right_text.setOnClickListener(this);
        showTitle("帮助");
        setBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_phone:
                // The cancel action only closes the dialog; the confirm action starts the call.
                dialog = new EmbellishDialog(mContext, 3, new EmbellishDialog.CancelButtonOnClickListener() {
                    @Override
                    public void cancelButtonOnClick() {
                        dialog.cancel();
                    }
                }, new EmbellishDialog.ConfirmButtonOnClickListener() {
                    @Override
                    public void confirmButtonOnClick() {
                        // This action string equals Intent.ACTION_CALL, which dials directly and
                        // needs the CALL_PHONE permission.
                        Intent phoneIntent = new Intent("android.intent.action.CALL",
                                Uri.parse("tel:" + phone_number));
                        //启动
                        startActivity(phoneIntent);
                    }
                });
                // A touch outside the dialog does not close it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTitle("拨打电话");
                // The content shows the on-screen help_phone text, while the call uses
                // phone_number.
                dialog.setContent(help_phone.getText().toString().trim());
                dialog.setPositiveText("确定");
                dialog.showDialog();
                break;
        }
    }
}
