/*
 * Settings screen with four entries: about, clear cache, check update and help. At start it shows
 * the size of the app's image cache directory on external storage. Clear cache empties several app
 * caches plus that directory, then sets the label to "0.0M" without measuring again. The update
 * check is handed to a VersionsUpdate object built in onCreate with a Handler.
 */
package com.order.fastcadence.activity.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.activity.loginregister.RegisterHelpActivity;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.utils.DataCleanManager;
import com.order.fastcadence.utils.VersionsUpdate;
import com.order.fastcadence.wedgit.CustomTitle;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

    private BaseActivity mContext;
    private View about;
    private View clear_cache;
    private View check_update;
    private View help;
    private TextView cache_num;
    private File file;
    public Handler mHandler;
    VersionsUpdate versionUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = this;
        // Created in onCreate on the main thread, so work posted to it runs on the UI thread; it
        // is handed to VersionsUpdate.
        mHandler = new Handler();
        versionUpdate = new VersionsUpdate(this, true, mHandler);
        initTitle();
        initViews();
    }

    private void initViews() {
        about = findViewById(R.id.about);
        clear_cache = findViewById(R.id.clear_cache);
        cache_num = (TextView)findViewById(R.id.cache_num);
        check_update = findViewById(R.id.check_update);
        help = findViewById(R.id.help);

        about.setOnClickListener(this);
        check_update.setOnClickListener(this);
        clear_cache.setOnClickListener(this);
        help.setOnClickListener(this);
        try {
            // If measuring the size throws, the stack trace is printed and the label keeps its
            // layout text.
            cache_num.setText(DataCleanManager.getCacheSize(new File(Environment.getExternalStorageDirectory() + "/fastCadence/.imagecache")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTitle() {
        title = (CustomTitle) findViewById(R.id.ctitle);
        showTitle("设置");
        setBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about:
                Intent intent_about = new Intent(mContext, AboutUsActivity.class);
                startActivityByAniamtion(intent_about);
                break;
            case R.id.clear_cache:
                // Clears, in order, internal cache, app files, external cache, the path from
                // getCachePath, the app's webview directory and the image cache directory.
                DataCleanManager.cleanInternalCache(this);
                DataCleanManager.cleanFiles(this);
                DataCleanManager.cleanExternalCache(this);
                DataCleanManager.cleanCustomCache(getCachePath());
                DataCleanManager.cleanCustomCache("/data/data/" + getPackageName() + "/app_webview");
                DataCleanManager.cleanCustomCache(Environment.getExternalStorageDirectory() + "/fastCadence/.imagecache");
                toast("清除成功");
                // The label is reset to a fixed value rather than measured again after clearing.
                cache_num.setText("0.0M");
                break;
            case R.id.check_update:
                versionUpdate.getVersion();
                break;
            case R.id.help:
                Intent intent_help = new Intent(mContext, RegisterHelpActivity.class);
                startActivityByAniamtion(intent_help);
                break;
        }
    }

}
