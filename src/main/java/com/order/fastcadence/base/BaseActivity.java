/*
 * Serves as the shared parent of the app's activities: onCreate locks the screen to portrait,
 * removes the window title and records the display size in static fields that every activity
 * shares. Helper methods pass toasts, key–value caching and the loading dialog on to app-wide
 * utilities. They also fill in the CustomTitle bar and swap fragments into a container view.
 * setBack wires the title's left image first to beforeBack and then to the animated finish, so a
 * subclass can intercept the back tap.
 */
package com.order.fastcadence.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.order.fastcadence.FastApp;
import com.order.fastcadence.R;
import com.order.fastcadence.utils.LogUtils;
import com.order.fastcadence.utils.ProgressDialogUtils;
import com.order.fastcadence.utils.ScreenManager;
import com.order.fastcadence.utils.TipToast;
import com.order.fastcadence.utils.UnitConversionUtils;
import com.order.fastcadence.wedgit.CustomTitle;

public abstract class BaseActivity extends FragmentActivity {

    private final static String TAG = "BaseActivity";
    public boolean isRequest = true;
    public ProgressDialog progressDialog;
    public Dialog mDialog; // 滚动条对话框
    public static ScreenManager screenManager = ScreenManager.getScreenManager();
    public static InputMethodManager manager = null;
    /**
     * Every subclass's onCreate writes these, so they hold the pixel size last measured; a
     * 1080×1920 portrait display gives screenwidth 1080 and screenHigh 1920.
     */
    public static int screenwidth, screenHigh;
    public Handler mHandler;
    /**
     * Not assigned here; a subclass must set it before showTitle, setLeftText or the other title
     * helpers, which dereference it.
     */
    public CustomTitle title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation and window features are set right after super.onCreate, because
        // requestWindowFeature must run before a subclass calls setContentView.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setFullScreen(false);
        mHandler = new Handler();
        DisplayMetrics dm = new DisplayMetrics();
        // The metrics are in pixels, not dp; the 180 dp conversion logged below lets the two units
        // be compared on the device.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenwidth = dm.widthPixels;
        screenHigh = dm.heightPixels;

        LogUtils.i(TAG, "screenwidth180dp=--px--->"
                + UnitConversionUtils.dipTopx(getApplicationContext(), 180.0F));
        LogUtils.i(TAG, "screenwidth--px--->" + screenwidth);
        LogUtils.i(TAG, "screenHigh--px--->" + screenHigh);
    }

    /**
     * 是否全屏
     *
     * @param flag 为真时全屏
     */
    public void setFullScreen(boolean flag) {
        // Both branches drop the title bar; true also sets FLAG_FULLSCREEN to hide the status bar.
        // It must run before setContentView, or requestWindowFeature throws.
        if (flag) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    public void toast(int s) {
        TipToast.shortTip(s);
    }

    public void toast(String msg) {
        TipToast.shortTip(msg);
    }

    public void saveCache(String key, String val) {
        FastApp.cacheManage.saveCache(key, val);
    }

    public String loadCache(String key) {
        return FastApp.cacheManage.loadCache(key);
    }

    /**
     * 获取缓存路径
     */
    public String getCachePath() {
        // 判断sdcard存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // A state of MEDIA_MOUNTED gives the root of external storage, not an app subfolder; other
        // states, such as read-only, fall through to the cache dir.
        String sdDir = null;
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory().getPath();// 获取跟目录
        } else {
            // With no mounted external storage this returns the app's own cache directory.
            sdDir = this.getCacheDir().getPath();
        }
        return sdDir;
    }

    /**
     * Lets code written for fragments call getActivity() on the activity itself, as the dialog
     * helpers below do.
     */
    protected Activity getActivity() {
        return this;
    }

    public void showTitle(String title) {
        this.title.setVisibility(View.VISIBLE);
        this.title.setTitle(title);
    }

    public void setLeftText(String title, OnClickListener listener) {
        this.title.textView_left.setVisibility(View.VISIBLE);
        this.title.textView_left.setText(title);
        this.title.textView_left.setOnClickListener(listener);
    }

    public void setRightText(String title, OnClickListener listener) {
        this.title.textView_right.setVisibility(View.VISIBLE);
        this.title.textView_right.setText(title);
        this.title.textView_right.setOnClickListener(listener);
    }

    public void setLeftImage(int res, OnClickListener listener) {
        title.textView_left_image.setVisibility(View.VISIBLE);
        title.textView_left_image.setImageResource(res);
        title.textView_left_image.setOnClickListener(listener);
    }

    public void setRightImage(int res, OnClickListener listener) {
        title.textView_right_image.setVisibility(View.VISIBLE);
        title.textView_right_image.setImageResource(res);
        title.textView_right_image.setOnClickListener(listener);
    }

    /**
     * Replaces whatever image and listener setLeftImage put on the same view.
     */
    public void setBack() {
        title.textView_left_image.setVisibility(View.VISIBLE);
        title.textView_left_image.setImageDrawable(getResources().getDrawable(R.drawable.back));
        title.textView_left_image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When beforeBack returns true, the subclass has handled the tap and the activity
                // stays open.
                if (!beforeBack()) {
                    finishActivityByAniamtion();
                }
            }
        });
    }

    /**
     * Hook for subclasses; the default false lets setBack finish the activity.
     */
    protected boolean beforeBack() {
        return false;
    }

    public void startActivityByAniamtion(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.a_my_in_scale_min_max1, R.anim.a_my_in_alpha_action2);
    }

    public void finishActivityByAniamtion() {
        finish();
        overridePendingTransition(R.anim.a_my_out_zoom1, R.anim.a_my_out_zoom2);
    }
    /**
     * 全局加载弹窗
     */
    public void showRoundProcessDialogAll(Context mContext) {
        // Uses the variant whose dialog ignores outside touches; both show helpers attach the
        // dialog to this activity.
        ProgressDialogUtils.showAndTouchOutSideNotDismiss(getActivity());
    }
    /**
     * 加载弹窗(仅调用者自身无法操作)
     */
    public void showRoundProcessDialog(Context mContext) {
        ProgressDialogUtils.show(getActivity());
    }

    /**
     * 隐藏加载弹窗
     */
    public void showRoundProcessDialogCancel() {
        ProgressDialogUtils.dismiss();
    }

    public void switchFragment(int resId_contentLayout, BaseFragment fragment) {
        switchFragment(resId_contentLayout, fragment, null, true);
    }

    public void switchFragment(int resId_contentLayout, BaseFragment fragment, Bundle bundle) {
        switchFragment(resId_contentLayout, fragment, bundle, true);
    }

    public void switchFragment(int resId_contentLayout, BaseFragment fragment, boolean add2Stack) {
        switchFragment(resId_contentLayout, fragment, null, add2Stack);
    }

    public void switchFragment(int resId_contentLayout, BaseFragment fragment, Bundle bundle,
                               boolean add2Stack) {
        // A null fragment does nothing.
        if (fragment != null) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Arguments are set only on a fragment not yet added, since setting them on an active
            // fragment throws IllegalStateException; a reused fragment keeps its earlier
            // arguments.
            if (!fragment.isAdded()) {
                fragment.setArguments(bundle);
            }
            // replace removes the fragments already in the container and tags this one with its
            // simple class name, so findFragmentByTag can find it; commit schedules the change
            // rather than running it at once.
            fragmentTransaction.replace(resId_contentLayout, fragment, fragment.getClass().getSimpleName()).commit();
        }
    }
}
