/*
 * Collects a user name and password and logs in through DingCanApi.userLogin, with a
 * CircularProgressButton that spins while the request is checked and sent. Status 0 converts the
 * Login response with UserData2user, stores it in UserCache, opens MainActivity and finishes this
 * screen. Any other status shows the server's info and puts the button back to idle. The title
 * bar's right-hand text opens RegisterActivity and the forget link opens ForgetActivity, both
 * through startActivityByAniamtion.
 */
package com.order.fastcadence.activity.loginregister;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.order.fastcadence.MainActivity;
import com.order.fastcadence.R;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.utils.UserData2user;
import com.order.fastcadence.wedgit.CustomTitle;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.Login;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView textView_right_text;
    private TextView forget_pass;
    private EditText user_name;
    private EditText user_pass;
    private CircularProgressButton login_button;

    private BaseActivity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext=this;
        initviews();
        initTitle();
    }

    private void initTitle() {
        title= (CustomTitle) findViewById(R.id.ctitle);
        // The right-hand text is found inside the custom title by the id user_age and reused as
        // the register link, so onClick matches that id.
        textView_right_text= (TextView) title.findViewById(R.id.user_age);
        textView_right_text.setVisibility(View.VISIBLE);
        textView_right_text.setText("注册");
        textView_right_text.setOnClickListener(this);
        showTitle("登录");
    }

    private void initviews() {
        forget_pass= (TextView) findViewById(R.id.forget_pass);
        user_name= (EditText) findViewById(R.id.user_name);
        user_pass= (EditText) findViewById(R.id.user_pass);
        login_button= (CircularProgressButton) findViewById(R.id.login_button);
        // Indeterminate mode makes the in-progress state a spinning indicator rather than a
        // percentage.
        login_button.setIndeterminateProgressMode(true);
        login_button.setOnClickListener(this);
        forget_pass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_age:
                Intent intent_register=new Intent(mContext,RegisterActivity.class);
                startActivityByAniamtion(intent_register);
                break;
            case R.id.forget_pass:
                Intent intent_forget=new Intent(mContext,ForgetActivity.class);
                startActivityByAniamtion(intent_forget);
                break;
            case R.id.login_button:

                // The spinner is shown before validation, so each failing check below must set the
                // button back to idle.
                login_button.setProgress(CircularProgressButton.INDETERMINATE_STATE_PROGRESS);
                // Emptiness is tested on the raw text, while the values sent are trimmed.
                if(TextUtils.isEmpty(user_name.getText().toString())){
                    toast("请填写用户名");
                    login_button.setProgress(CircularProgressButton.IDLE_STATE_PROGRESS);
                }else if(TextUtils.isEmpty(user_pass.getText().toString())){
                    toast("请填写密码");
                    login_button.setProgress(CircularProgressButton.IDLE_STATE_PROGRESS);
                }else {
                    DingCanApi.userLogin(user_name.getText().toString().trim(), user_pass.getText().toString().trim(), new OnApiDataReceivedCallback() {
                        @Override
                        public void onResponse(ResponseResult responseResult) {
                            switch (Integer.valueOf(responseResult.getStatus())){
                                case 0:
                                    // The success state is set before leaving, so the button shows
                                    // completion while MainActivity starts.
                                    login_button.setProgress(CircularProgressButton.SUCCESS_STATE_PROGRESS);
                                    Login login= (Login) responseResult;
                                    UserCache.getInstance().update(UserData2user.data2user(login));
                                    Intent intent_login=new Intent(mContext, MainActivity.class);
                                    // Started with plain startActivity, unlike the other
                                    // transitions here. This screen is finished so that back does
                                    // not return to login.
                                    startActivity(intent_login);
                                    finish();
                                    break;
                                default:
                                    toast(responseResult.getInfo());
                                    // Resetting to idle lets the user press login again after a
                                    // failure.
                                    login_button.setProgress(CircularProgressButton.IDLE_STATE_PROGRESS);
                                    break;
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
