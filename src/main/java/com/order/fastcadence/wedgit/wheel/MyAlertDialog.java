/*
 * Wraps a Dialog built from the dialog_my_alert layout. builder() inflates the layout, finds the
 * content frame and the positive text, and sizes the window. setView and setPositiveButton then
 * fill those parts and show() displays it. builder() must run before the other calls, because
 * until then dialog, fl_content and tv_positive are null.
 */
package com.order.fastcadence.wedgit.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.base.BaseActivity;

/**
 * 放自定义内容(如地址滚轮)的对话框：先 builder()，再 setView、setPositiveButton、show()
 */
public class MyAlertDialog {
    private Context context;
    private Dialog dialog;
    private FrameLayout fl_content;
    private TextView tv_positive;

    public MyAlertDialog(Context context) {
        this.context = context;
    }

    public MyAlertDialog builder() {
        // With a null root, the layout's top-level layout attributes are not applied; the window
        // width set below decides the size instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_my_alert, null);
        fl_content = (FrameLayout) view.findViewById(R.id.fl_my_alert_content);
        tv_positive = (TextView) view.findViewById(R.id.tv_my_alert_positive);
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        // The window attributes are read, changed and written back with setAttributes so the new
        // width takes effect.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (BaseActivity.screenwidth * 0.8);    //宽度为屏幕的80%
        dialog.getWindow().setAttributes(p);
        return this;
    }

    public MyAlertDialog setView(View view) {
        // Each call adds one more child to the frame; earlier children stay.
        fl_content.addView(view);
        return this;
    }

    /**
     * 点击先回调 listener，再关闭对话框
     */
    public MyAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        tv_positive.setText(text);
        tv_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
