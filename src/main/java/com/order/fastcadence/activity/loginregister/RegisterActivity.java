/*
 * Runs the first step of sign-up. The user enters a phone number, requests a register-type code,
 * enters the code and ticks the service-agreement box before submitting. A sent code (status 0)
 * starts a 120-second TimerCount that keeps the code button disabled and shows the seconds left. A
 * verified code (status 0) stores a UserJson holding only the mobile number in UserCache, moves on
 * to SetPasswordActivity and finishes this screen. The title's right-hand text opens
 * RegisterHelpActivity and the agreement text opens RegistrationAgreementActivity; any failing
 * status shows the server's info text.
 */
package com.order.fastcadence.activity.loginregister;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private TextView textView_right_text;
    private EditText get_phonenumber_edit,get_verification_code_edit;
    private TextView register_button,get_verification_code_button,agree_to_a_deal;
    private CheckBox checkbox;

    private BaseActivity mContext;

    /**
     * Created in onCreate, started only after a successful send, and cancelled in onDestroy.
     */
    private TimerCount timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        mContext=this;
        // 120000 ms in total with 1000 ms ticks, giving a two-minute wait between code requests.
        timer = new TimerCount(120000, 1000);
        initview();
        initTitle();
    }

    private void initTitle() {
        title= (CustomTitle) findViewById(R.id.ctitle);
        // The shared title's user_age text view is reused as a help link, so onClick routes that
        // id to RegisterHelpActivity.
        textView_right_text= (TextView) title.findViewById(R.id.user_age);
        textView_right_text.setVisibility(View.VISIBLE);
        textView_right_text.setText("帮助");
        textView_right_text.setOnClickListener(this);
        showTitle("注册");
        setBack();
    }

    private void initview() {
        get_phonenumber_edit= (EditText) findViewById(R.id.get_phonenumber_edit);
        get_verification_code_edit= (EditText) findViewById(R.id.get_verification_code_edit);
        register_button= (TextView) findViewById(R.id.register_button);
        get_verification_code_button= (TextView) findViewById(R.id.get_verification_code_button);
        checkbox= (CheckBox) findViewById(R.id.checkbox);
        agree_to_a_deal= (TextView) findViewById(R.id.agree_to_a_deal);


        // colour the agreement title that follows the leading sentence
        int start_color_index = 7;
        // Index 7 is where the bracketed title begins: the leading sentence is seven characters
        // long, so positions 7 to the end, brackets included, take the colour.
        String text = "我已阅读并同意《快捷奏服务协议》";
        int text_length = text.length();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // SPAN_EXCLUSIVE_INCLUSIVE also extends the colour to any text inserted at the span's end.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.person_title_background_color)), start_color_index, text_length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        agree_to_a_deal.setText(style);

        agree_to_a_deal.setOnClickListener(this);
        checkbox.setOnClickListener(this);
        get_verification_code_button.setOnClickListener(this);
        register_button.setOnClickListener(this);
        get_phonenumber_edit.setOnClickListener(this);
        get_verification_code_edit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_age:
                Intent intent_registerhelp=new Intent(mContext,RegisterHelpActivity.class);
                startActivityByAniamtion(intent_registerhelp);
                break;
            case R.id.get_verification_code_button:
                if(TextUtils.isEmpty(get_phonenumber_edit.getText().toString().trim())){
                    toast("请输入手机号");
                }else {
                    // SmsCodeTypeEnum.Register asks for the register kind of code, unlike the
                    // FindPassword kind used in ForgetActivity.
                    DingCanApi.sendSms(get_phonenumber_edit.getText().toString().trim(), SmsCodeTypeEnum.Register.getIntValue(), new OnApiDataReceivedCallback() {
                        @Override
                        public void onResponse(ResponseResult responseResult) {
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
            case R.id.register_button:
                // Checks run in order (phone, code, agreement box), and only the first failure is
                // shown.
                if(TextUtils.isEmpty(get_phonenumber_edit.getText().toString().trim())){
                    toast("请输入手机号");
                }else if(TextUtils.isEmpty(get_verification_code_edit.getText().toString().trim())){
                    toast("请输入验证码");
                }else if (!checkbox.isChecked()){
                    toast("请勾选服务协议");
                }else {
                    DingCanApi.verifySmsCode(get_phonenumber_edit.getText().toString().trim(), get_verification_code_edit.getText().toString().trim(), new OnApiDataReceivedCallback() {
                        @Override
                        public void onResponse(ResponseResult responseResult) {
                            switch (Integer.valueOf(responseResult.getStatus())){
                                case 0:
                                    UserJson user = new UserJson();
                                    user.setMobile(get_phonenumber_edit.getText().toString().trim());
                                    // Unlike the recovery flow, no extra is put on the intent; the
                                    // number is kept only in UserCache.
                                    UserCache.getInstance().update(user);

                                    Intent intent_register=new Intent(mContext,SetPasswordActivity.class);
                                    startActivityByAniamtion(intent_register);
                                    // Finishing keeps back navigation from returning to this step.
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
            case R.id.agree_to_a_deal:
                Intent intent_agree=new Intent(mContext,RegistrationAgreementActivity.class);
                startActivityByAniamtion(intent_agree);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks, so the countdown no longer touches the button after the screen is
        // destroyed.
        timer.cancel();
    }

    class TimerCount extends CountDownTimer {

        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the button and shows the whole seconds left: 45999 ms shows 45.
            get_verification_code_button.setEnabled(false);
            get_verification_code_button.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            // Restores the label and allows a new request once the two minutes have passed.
            get_verification_code_button.setText("获取验证码");
            get_verification_code_button.setEnabled(true);
        }
    }
}
