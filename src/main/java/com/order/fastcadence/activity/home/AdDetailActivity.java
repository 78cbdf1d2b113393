/*
 * Shows a web page whose address comes from the "url" intent extra, on a titled screen with a back
 * control. onCreate reads the extra and sets the title, then configures the WebView. If no network
 * is reported, only a toast is shown and nothing loads. Otherwise a round progress dialog covers
 * the page until the WebView reports full progress.
 */
package com.order.fastcadence.activity.home;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.order.fastcadence.R;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.wedgit.CustomTitle;
import com.talvivel.changsha.volley.util.NetworkUtil;

public class AdDetailActivity extends BaseActivity {
    private WebView webView;
    private BaseActivity mContext;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_webview);
        mContext = this;
        initDatas();
        initTitle();
        initViews();
    }

    private void initDatas() {
        url = getIntent().getStringExtra("url");
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        title = (CustomTitle) findViewById(R.id.ctitle);
        showTitle("广告详情");
        setBack();
    }

    private void initViews() {
        webView  = (WebView) findViewById(R.id.ad_webview);
        WebSettings webSettings =   webView.getSettings();
        // Wide viewport plus overview mode lay the page out at its own width, then zoom out so it
        // fits the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        if (!NetworkUtil.isNetWorking(this)){
            toast("网络异常，请检查网络");
        } else{
            webView.loadUrl(url);

            showRoundProcessDialog(this);
            webView.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if(newProgress==100){
                        showRoundProcessDialogCancel();
                    }
                }
            });
        }
    }
}
