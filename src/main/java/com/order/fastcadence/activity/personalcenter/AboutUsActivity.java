/*
 * Shows the "about us" text. onCreate sets up the title, finds and clears the content view, then
 * requests the introduction from DingCanApi. The callback renders the returned content as HTML.
 */
package com.order.fastcadence.activity.personalcenter;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.wedgit.CustomTitle;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.Terms;

/**
 * @ClassName: AboutUsActivity
 * @Description: 关于我们Activity
 */
public class AboutUsActivity extends BaseActivity {

    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // initView runs before initDatas, so tv_content is already assigned when the response
        // callback writes to it.
        initTitle();
        initView();
        initDatas();
    }

    private void initDatas() {
        DingCanApi.getOurIntroduction(new OnApiDataReceivedCallback(){

            @Override
            public void onResponse(ResponseResult responseResult) {

                // Only status 0 updates the view. Any other status leaves the text empty and shows
                // no message. The response is cast to Terms, the same type used for the
                // registration terms.
                if (Integer.valueOf(responseResult.getStatus()) == 0){
                    Terms terms = (Terms) responseResult;
                    tv_content.setText(Html.fromHtml(terms.data.content));
                }
            }
        });
    }

    private void initView() {

        tv_content = (TextView) findViewById(R.id.about_us_content);
        tv_content.setText("");
    }

    private void initTitle() {
        title = (CustomTitle) findViewById(R.id.ctitle);
        showTitle("关于我们");
        setBack();
    }
}
