/*
 * Final step of registration: collects a password twice, validates it, and registers it for the
 * mobile number already held in UserCache. On success the response is converted to a UserJson and
 * written into UserCache, then the login screen opens and this one finishes. On failure the server
 * message is toasted. initViews must run before any click, because onClick reads the EditText
 * fields it assigns.
 */
package com.order.fastcadence.activity.loginregister;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.order.fastcadence.R;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.json.UserJson;
import com.order.fastcadence.utils.UserData2user;
import com.order.fastcadence.wedgit.CustomTitle;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.Login;

/**
 * @ClassName: SetPasswordActivity
 * @Description: 设置密码Activity
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The activity is kept in this field so the anonymous callback can build its Intent with this
     * activity as the context.
     */
    private BaseActivity mContext;
    private Button ok_button;
    private EditText register_password, register_again_password;
    private String strRegister_password, strRegister_again_password;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_setpassword);
        mContext = this;
        initViews();
        initTitle();
    }

    private void initTitle() {
        title = (CustomTitle)findViewById(R.id.ctitle);
        showTitle("输入密码");
        setBack();
    }

    private void initViews() {
        register_password = (EditText) findViewById(R.id.register_password);
        register_again_password = (EditText) findViewById(R.id.register_again_password);
        ok_button = (Button) findViewById(R.id.ok_button);
        ok_button.setOnClickListener(this);
        strRegister_password = register_password.getText().toString();
        strRegister_again_password = register_again_password.getText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_button:
                //检验密码是否6位

                if (TextUtils.isEmpty(register_password.getText().toString().trim())) {
                    toast("请输入密码");
                } else if (6 > register_password.getText().toString().trim().length()) {
                    toast("请至少输入6位数密码");
                } else if (TextUtils.isEmpty(register_again_password.getText().toString().trim())) {
                    toast("请再次输入密码");
                } else if (!register_password.getText().toString().trim().equals(register_again_password.getText().toString().trim())) {
                    toast("两次输入的密码不一致");
                } else {
                    //执行注册接口
                    DingCanApi.userRegister(UserCache.getInstance().getUser().getMobile(), register_again_password.getText().toString().trim(), new OnApiDataReceivedCallback() {
                        @Override
                        public void onResponse(ResponseResult responseResult) {
                            if (Integer.valueOf(responseResult.getStatus()) == 0) {
                                //注册成功
                                Login login = (Login) responseResult;
                                UserJson userJson = UserData2user.data2user(login);
                                UserCache.getInstance().update(userJson);
                                Intent intent_setpass = new Intent(mContext, LoginActivity.class);
                                startActivityByAniamtion(intent_setpass);
                                toast("注册成功");
                                finish();

                            } else {
                                //注册失败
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
