/*
 * Changes the account's mobile number through a two-step SMS flow. The get-code button requests a
 * code for the typed new number and, once the server confirms sending, starts a two-minute
 * countdown that disables the button and shows the remaining seconds. The submit button sends user
 * id, ticket, new number and code; on success the user is sent to LoginActivity and this screen
 * finishes. The timer is created in onCreate and cancelled in onDestroy so its callbacks stop
 * touching the button after the screen is gone.
 */
package com.order.fastcadence.activity.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.activity.loginregister.LoginActivity;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.constant.SmsCodeTypeEnum;
import com.order.fastcadence.wedgit.CustomTitle;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;

public class ModifyMobileActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_oldmobile;
    private Button bt_getcode;
    private Button bt_submit;
    private EditText et_newmobile;
    private EditText et_code;
    /**
     * Countdown shared by the get-code handler, which starts it, and onDestroy, which cancels it.
     */
    private TimerCount timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_mobile);
        // 2 * 60 * 1000 = 120000 ms in total with a 1000 ms tick, so roughly 120 one-second
        // updates.
        timer = new TimerCount(2 * 60 * 1000, 1000);
        initTitle();
        initViews();
    }

    private void initTitle() {
        title = (CustomTitle) findViewById(R.id.ctitle);
        showTitle("修改手机号");
        setBack();
    }

    private void initViews() {
        tv_oldmobile = (TextView) findViewById(R.id.mobile_tv_oldmobile);
        tv_oldmobile.setText(UserCache.getInstance().getUser().getMobile());
        bt_getcode = (Button) findViewById(R.id.mobile_bt_getcode);
        bt_submit = (Button) findViewById(R.id.mobile_bt_submit);
        bt_getcode.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        et_newmobile = (EditText) findViewById(R.id.mobile_newmobile);
        et_code = (EditText) findViewById(R.id.mobile_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mobile_bt_getcode:
                // Only emptiness is checked; the trimmed number is sent as typed.
                if (TextUtils.isEmpty(et_newmobile.getText().toString().trim())) {
                    toast("请输入新手机号");
                    return;
                }
                DingCanApi.sendSms(et_newmobile.getText().toString().trim(), SmsCodeTypeEnum.ModifyMobile.getIntValue(), new OnApiDataReceivedCallback() {
                    @Override
                    public void onResponse(ResponseResult result) {
                        if (Integer.valueOf(result.getStatus()) == 0) {
                            toast("短信已发送，请注意查收");
                            // The countdown starts only after the server reports the SMS as sent,
                            // so a failed request leaves the button usable for a retry.
                            timer.start();
                        } else
                            toast(result.getInfo());
                    }
                });
                break;
            case R.id.mobile_bt_submit:
                // Both fields are read again here, so a number edited after requesting the code is
                // the one submitted.
                if (TextUtils.isEmpty(et_newmobile.getText().toString().trim())) {
                    toast("请输入新手机号");
                    return;
                }
                if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
                    toast("请输入验证码");
                    return;
                }
                DingCanApi.updateUserMobile(UserCache.getInstance().getUser().getUserid()
                        , UserCache.getInstance().getUser().getTicket()
                        , et_newmobile.getText().toString().trim()
                        , et_code.getText().toString().trim(), new OnApiDataReceivedCallback() {
                            @Override
                            public void onResponse(ResponseResult result) {
                                if (Integer.valueOf(result.getStatus()) == 0) {
                                    // After a successful change the user must log in again, so
                                    // this opens the login screen and closes this one.
                                    toast("修改成功，请重新登录");
                                    Intent intent = new Intent();
                                    intent.setClass(ModifyMobileActivity.this, LoginActivity.class);
                                    startActivityByAniamtion(intent);
                                    finish();
                                } else
                                    toast(result.getInfo());
                            }
                        });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    class TimerCount extends CountDownTimer {

        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            bt_getcode.setEnabled(false);
            bt_getcode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            bt_getcode.setText("获取验证码");
            bt_getcode.setEnabled(true);
        }
    }
}
