/*
 * Changes the password after local checks on three fields: old, new and repeated new. The checks
 * run in order and stop at the first failure with a toast; only when all pass is the request sent
 * with the stored mobile, the new password and the old password. A status of 0 shows a success
 * toast and closes the screen, any other status shows the server's message.
 */
package com.order.fastcadence.activity.personalcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.order.fastcadence.R;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.wedgit.CustomTitle;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
    private Button personal_ok_button;
    private EditText personal_one_password;
    private EditText personal_new_password;
    private EditText personal_again_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_password);
        initTitle();
        initViews();
    }

    private void initViews() {
        personal_ok_button = (Button) findViewById(R.id.personal_ok_button);
        personal_one_password = (EditText) findViewById(R.id.personal_one_password);
        personal_new_password = (EditText) findViewById(R.id.personal_new_password);
        personal_again_password = (EditText) findViewById(R.id.personal_again_password);
        personal_ok_button.setOnClickListener(this);
    }

    private void initTitle() {
        title = (CustomTitle) findViewById(R.id.ctitle);
        showTitle("修改密码");
        setBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_ok_button:
                if (TextUtils.isEmpty(personal_one_password.getText().toString().trim())) {
                    toast("请输入原密码");
                    return;
                }
                if (TextUtils.isEmpty(personal_new_password.getText().toString().trim())) {
                    toast("请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(personal_again_password.getText().toString().trim())) {
                    toast("请再次输入密码");
                    return;
                }
                // The length rule is applied to the repeated entry; because the next check
                // requires it to equal the new password, a request is only sent when both have at
                // least 6 characters after trimming.
                if(personal_again_password.getText().toString().trim().length()<6){
                    toast("密码不能少于6位");
                    return;
                }
                if (!personal_new_password.getText().toString().trim().equals(personal_again_password.getText().toString().trim())) {
                    toast("两次输入的密码不一致");
                    return;
                }
                // Argument order is mobile, new password (taken from the repeated field, which
                // equals the new one by now), then old password.
                DingCanApi.updateUserPassword(UserCache.getInstance().getUser().getMobile()
                , personal_again_password.getText().toString().trim()
                , personal_one_password.getText().toString().trim()
                , new OnApiDataReceivedCallback() {
                            @Override
                            public void onResponse(ResponseResult result) {
                                if (Integer.valueOf(result.getStatus())==0){
                                    toast("修改成功");
                                    finish();
                                }else
                                    toast(result.getInfo());
                            }
                        });
                break;
        }
    }
}
