package com.order.fastcadence.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.order.fastcadence.R;

/**
 * One shared loading spinner; a new show replaces the one showing, back cancels it.
 */
public class ProgressDialogUtils {
    /**
     * At most one dialog at a time; it holds the showing activity's context until dismissed.
     */
    private static Dialog mDialog;

    public static void show(Context context) {
        show(context, true);
    }

    public static void showAndTouchOutSideNotDismiss(Context context) {
        show(context, false);
    }

    private static void show(Context context, boolean cancelOnTouchOutside) {
        // The previous dialog is closed first, so spinners never stack and the old one is not left
        // open.
        dismiss();
        mDialog = new AlertDialog.Builder(context).create();
        mDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        mDialog.setCancelable(true);
        mDialog.show();
        // The AlertDialog window is only built on show.
        mDialog.setContentView(R.layout.loading_process_dialog_color);
    }

    public static void dismiss() {
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity that showed it is already gone.
            }
            mDialog = null;
        }
    }
}
