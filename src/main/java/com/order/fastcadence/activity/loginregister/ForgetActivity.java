/*
 * Lets a user recover a password by phone. One button asks the server to text a find-password code
 * to the entered number, and the other sends the number and code back for checking. Status 0 on
 * sending starts a 120-second TimerCount that disables the code button and shows the seconds left.
 * Status 0 on checking stores the number in UserCache, opens ResetPasswordActivity with a "mobile"
 * extra and closes this screen. Any other status shows the server's info text, and the timer is
 * cancelled in onDestroy.
 */
package com.order.fastcadence.activity.loginregister;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.constant.SmsCodeTypeEnum;
import com.order.fastcadence.json.UserJson;
import com.order.fastcadence.wedgit.CustomTitle;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;

public class ForgetActivity extends BaseActivity implements View.OnClickListener {
    private EditText get_phonenumber_edit;
    private EditText get_verification_code_edit;
    private TextView get_verification_code_button;
    private TextView forget_button;

    /**
     * Created once in onCreate, started only after a successful send, and cancelled in onDestroy.
     */
    private TimerCount timer;

    private BaseActivity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);
        mContext=this;
        // 120000 ms in total with a tick every 1000 ms, so the button counts down from about 120
        // seconds.
        timer = new TimerCount(120000, 1000);
        initviews();
        initTitle();
    }

    private void initTitle() {
        title= (CustomTitle) findViewById(R.id.ctitle);
        showTitle("找回密码");
        setBack();
    }

    private void initviews() {
        get_phonenumber_edit= (EditText) findViewById(R.id.get_phonenumber_edit);
        get_verification_code_edit= (EditText) findViewById(R.id.get_verification_code_edit);
        get_verification_code_button= (TextView) findViewById(R.id.get_verification_code_button);
        get_verification_code_button.setOnClickListener(this);
        forget_button= (TextView) findViewById(R.id.forget_button);
        forget_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_verification_code_button:
                // Only emptiness is checked after trimming; the number's format is left to the
                // server.
                if(TextUtils.isEmpty(get_phonenumber_edit.getText().toString().trim())){
                    toast("请输入手机号");
                }else {
                    DingCanApi.sendSms(get_phonenumber_edit.getText().toString().trim(), SmsCodeTypeEnum.FindPassword.getIntValue(), new OnApiDataReceivedCallback() {
                        @Override
                        public void onResponse(ResponseResult responseResult) {
                            // Status arrives as a string and is parsed to an int; 0 means the code
                            // was sent.
                            if(Integer.valueOf(responseResult.getStatus())==0){
                                toast("验证码已发送，请注意查收");
                                timer.start();
                            }else{
                                toast(responseResult.getInfo());
                            }
                        }
                    });
                }
                break;
            case R.id.forget_button:
                if(TextUtils.isEmpty(get_phonenumber_edit.getText().toString().trim())){
                    toast("请输入手机号");
                }else if(TextUtils.isEmpty(get_verification_code_edit.getText().toString())){
                    toast("请输入验证码");
                }else {
                    DingCanApi.verifySmsCode(get_phonenumber_edit.getText().toString().trim(), get_verification_code_edit.getText().toString().trim(), new OnApiDataReceivedCallback() {
                        @Override
                        public void onResponse(ResponseResult responseResult) {
                            switch (Integer.valueOf(responseResult.getStatus())){
                                case 0:
                                    // A new UserJson holding only the mobile number is passed to
                                    // UserCache.update. The same number also goes to
                                    // ResetPasswordActivity as the "mobile" extra.
                                    UserJson user = new UserJson();
                                    user.setMobile(get_phonenumber_edit.getText().toString().trim());
                                    UserCache.getInstance().update(user);

                                    Intent intent_forgetpass =new Intent(mContext, ResetPasswordActivity.class);
                                    intent_forgetpass.putExtra("mobile",get_phonenumber_edit.getText().toString().trim());
                                    startActivityByAniamtion(intent_forgetpass);
                                    // Finishing removes this screen, so going back from the reset
                                    // screen does not return here.
                                    finish();
                                    break;
                                default:
                                    toast(responseResult.getInfo());
                                    break;
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks and onFinish, which would otherwise keep updating the
        // button after the screen is destroyed.
        timer.cancel();
    }

    /**
     * Inner class, so its callbacks can reach the activity's code button.
     */
    class TimerCount extends CountDownTimer {

        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on every tick, so no second send can be requested until onFinish re-enables
            // it. The label shows whole seconds: 119500 ms left shows 119.
            get_verification_code_button.setEnabled(false);
            get_verification_code_button.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            // Restores the original label and re-enables the button when the countdown ends.
            get_verification_code_button.setText("获取验证码");
            get_verification_code_button.setEnabled(true);
        }
    }
}
