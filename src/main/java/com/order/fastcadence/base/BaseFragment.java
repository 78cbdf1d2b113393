/*
 * Gives fragments a cached host activity, a visibility flag set in onResume and cleared in
 * onPause, and a loading dialog held in mDialog. Showing the dialog first cancels any earlier one,
 * and onDestroy cancels it again so it does not outlive the fragment.
 */
package com.order.fastcadence.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.order.fastcadence.R;

public class BaseFragment extends Fragment {

    public boolean isRequest = true;
    public Dialog mDialog; // 滚动条对话框
    public FragmentActivity activity;
    public boolean isVisibleForUser = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached in onCreate, so activity is null before that callback.
        activity = getActivity();
    }


    /**
     * 加载弹窗(仅调用者自身无法操作)
     */
    public void showRoundProcessDialog(Context mContext) {
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // HOME or BACK cancels the dialog and consumes the key.
                if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {// 监听按键
                    mDialog.cancel();
                    return true;
                }
                return false;
            }
        };

        // A dialog still showing is closed first, so it is not left on screen.
        showRoundProcessDialogCancel();
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.setCanceledOnTouchOutside(false);
        // The dialog can be cancelled, but not by outside touches, so BACK closes it.
        mDialog.setCancelable(true);
        mDialog.show();
        // The content view is set after show because AlertDialog installs its own content when
        // first shown, which would replace an earlier setContentView.
        mDialog.setContentView(R.layout.loading_process_dialog_color);

    }

    /**
     * 隐藏加载弹窗
     */
    public void showRoundProcessDialogCancel() {
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisibleForUser = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisibleForUser = false;
    }

    @Override
    public void onDestroy() {
        showRoundProcessDialogCancel();
        super.onDestroy();
    }

}
