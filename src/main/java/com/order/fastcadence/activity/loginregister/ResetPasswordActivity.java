/*
 * Lets a user set a new password for the mobile number passed in the "mobile" intent extra.
 * onCreate stores that number, wires the confirm button and sets the title. A click validates both
 * fields in order and, if they pass, calls DingCanApi.updateUserPassword. Its callback opens the
 * login screen on success or toasts the server message.
 */
package com.order.fastcadence.activity.loginregister;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.wedgit.CustomTitle;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;

/**
 * @ClassName: ResetPasswordActivity
 * @Description: 重设密码Activity
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {


    private EditText input_pass,again_input_pass;
    private TextView sure_button;
    private BaseActivity mContext;
    private String mobile;
    private String passwordString,rePasswordString;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // The activity is kept in this field so the anonymous callback can build its Intent with
        // this activity as the context.
        mContext = this;
        // This is null if the launching Intent has no "mobile" extra, and it is passed to the API
        // unchanged.
        mobile  = getIntent().getStringExtra("mobile");
        initViews();
        initTitle();
    }

    private void initTitle() {
        title = (CustomTitle) findViewById(R.id.ctitle);
        showTitle("重设密码");
        setBack();
    }

    private void initViews() {
        input_pass = (EditText) findViewById(R.id.input_pass);
        again_input_pass = (EditText) findViewById(R.id.again_input_pass);
        sure_button = (TextView) findViewById(R.id.sure_button);
        sure_button.setOnClickListener(this);
        passwordString = input_pass.getText().toString();
        rePasswordString = again_input_pass .getText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_button:
                //点击完成跳转到登录页面
                if (TextUtils.isEmpty(input_pass.getText().toString().trim())){
                    toast("请输入密码");
                }else if (input_pass.getText().toString().trim().length() < 6){
                    toast("请至少输入6位");
                }else if (TextUtils.isEmpty(again_input_pass.getText().toString().trim())){
                    toast("请再次输入密码");
                }else if (!input_pass.getText().toString().equals(again_input_pass.getText().toString())){
                    toast("密码不一致，请重新输入");
                }else {
                    DingCanApi.updateUserPassword(mobile,again_input_pass.getText().toString().trim(),new OnApiDataReceivedCallback(){

                        @Override
                        public void onResponse(ResponseResult responseResult) {
                            if (Integer.valueOf(responseResult.getStatus())==0){
                                Intent intent_resetpass = new Intent(mContext,LoginActivity.class);
                                startActivityByAniamtion(intent_resetpass);
                                // Finishing removes this screen, so going back from the login page
                                // does not return here.
                                finish();
                            }else {
                                toast(responseResult.getInfo());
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
