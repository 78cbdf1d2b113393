/*
 * Lets a user write a comment on the item named by the "infoid" extra, then reports the outcome on
 * a separate screen. The send button ignores taps that come within two seconds of the last
 * accepted tap and rejects blank text with a toast. Otherwise it URL-encodes the text as UTF-8 and
 * posts it with the cached user's id and ticket. Every server reply opens the result screen with
 * flag 0 for status "0" and 1 for any other status, then closes this screen.
 */
package com.order.fastcadence.activity.interestlife;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.order.fastcadence.R;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.json.UserJson;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SpeakActivity extends BaseActivity implements OnApiDataReceivedCallback {

    private ImageView imageView;
    private EditText editText;
    private Button button;
    private String infoid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_speak);
        infoid = getIntent().getStringExtra("infoid");
        initView();
    }

    private void initView() {
        imageView = (ImageView) findViewById(R.id.back);
        editText = (EditText) findViewById(R.id.content);
        button = (Button) findViewById(R.id.send);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFastDoubleClick()) {
                    try {
                        // Blankness is judged on the trimmed text, but the untrimmed text is what
                        // gets encoded and sent.
                        if (editText.getText() != null && !editText.getText().toString().trim().equals("")) {
                            String content = URLEncoder.encode(editText.getText().toString(), "utf-8");
                            sendData(content);
                        } else {
                            Toast.makeText(SpeakActivity.this, "评论不能为空!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void sendData(String content) {
        UserJson user = UserCache.getInstance().getUser();
        int userid = user.getUserid();
        String ticket = user.getTicket();
        // The same fixed city value is sent with every comment.
        String city = "1";
        DingCanApi.postInterestedLifeComment(userid, ticket, city, infoid, content, this);
    }

    @Override
    public void onResponse(ResponseResult responseResult) {
        if (responseResult.getStatus().equals("0")) {      //发送成功
            Intent intent = new Intent();
            intent.setClass(this, SpeakSuccessActivity.class);
            intent.putExtra("success",0);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, SpeakSuccessActivity.class);
            intent.putExtra("success",1);
            startActivity(intent);
            finish();
        }
    }
    // 两次点击的最小间隔（毫秒）
    private static final int MIN_CLICK_DELAY_TIME = 2000;
    private long lastClickTime;
    /**
     * Returns true when the last accepted click was less than 2000 ms ago, and only accepted
     * clicks move lastClickTime. Example: with clicks at 0 ms, 500 ms and 2100 ms, the 500 ms
     * click gives a gap of 500, which is under 2000, so it is rejected; the 2100 ms click gives
     * 2100 and is accepted. lastClickTime starts at 0, so the first click gives a huge gap and is
     * accepted. A zero or negative gap also counts as accepted.
     */
    public boolean isFastDoubleClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        if (0 < elapsedTime && elapsedTime < MIN_CLICK_DELAY_TIME) {
            flag = true;
        } else {
            flag = false;
            lastClickTime = currentClickTime;
        }
        return flag;
    }
}
