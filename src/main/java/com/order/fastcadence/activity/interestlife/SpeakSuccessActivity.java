/*
 * Shows the result of sending a comment, choosing its text from the int "success" extra, and
 * closes when its button is tapped.
 */
package com.order.fastcadence.activity.interestlife;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.base.BaseActivity;

public class SpeakSuccessActivity extends BaseActivity {
    private TextView textView;
    private Button button;
    private int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_speak_success);
        num = getIntent().getIntExtra("success",-1);
        initView();
    }

    private void initView() {
        textView = (TextView) findViewById(R.id.content);
        // Only 0 shows the success text. 1, or -1 when the extra is missing, shows the failure
        // text.
        if (num==0){
            textView.setText("评论成功");
        }else {
            textView.setText("评论失败");
        }
        button = (Button) findViewById(R.id.send);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
