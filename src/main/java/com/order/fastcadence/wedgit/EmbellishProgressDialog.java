/*
 * Shows download progress in a styled dialog. Its bar, percentage and byte text are updated from
 * messages posted to its own Handler, so a worker thread can report progress without touching
 * views. setMax sets the bar scale, and a what==1 message carries bytes done in arg1 and the total
 * in arg2. The back key can cancel the dialog but touching outside cannot, and its width is 80% of
 * BaseActivity.screenwidth.
 */
package com.order.fastcadence.wedgit;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.base.BaseActivity;

/**
 * 统一样式的进度条
 */

public class EmbellishProgressDialog extends Dialog {
    private TextView tv_dialog4_percent;
    private TextView tv_dialog4_progress;
    private ProgressBar progressBar_dialog4;

    // 通过handler使得UI更新的相关的代码在UI线程中
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int currentSize = msg.arg1;
                int totalSize = msg.arg2;
                // Example: 2,500,000 of 5,000,000 bytes sets progress to 2500, shows "50%" and
                // "2441 KB/4882 KB"; the bar divides by 1000 while the text divides by 1024.
                progressBar_dialog4.setProgress(currentSize / 1000);
                tv_dialog4_percent.setText(((int) (((float) currentSize * 100) / totalSize) + "%"));
                tv_dialog4_progress.setText((currentSize / 1024) + " KB/" + (totalSize / 1024) + " KB");
            }

        }
    };
    private EmbellishProgressDialog myDialog = this;
    private View views;

    public Handler getHandler() {
        return handler;
    }

    public EmbellishProgressDialog(Context context) {
        super(context, R.style.dialog);
        // Cancelable, so the back key dismisses the dialog, and callers polling isShowing treat
        // that as a cancel.
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(false); // 不能在点击外部来取消掉
        views = LayoutInflater.from(context).inflate(R.layout.dialog4, null);

        tv_dialog4_percent = (TextView) views.findViewById(R.id.tv_dialog4_percent);
        tv_dialog4_progress = (TextView) views.findViewById(R.id.tv_dialog4_progress);
        progressBar_dialog4 = (ProgressBar) views.findViewById(R.id.progressBar_dialog4);
        setContentView(views);

        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        // Reads a static width, which must already be set when the dialog is constructed.
        p.width = (int) (BaseActivity.screenwidth * 0.8);    //宽度为屏幕的80%
        getWindow().setAttributes(p);     //设置生效
    }

    public void setMax(int max) {
        progressBar_dialog4.setMax(max);
    }

    public void showDialog() {
        // Guards against showing the dialog twice.
        if (!myDialog.isShowing()) {
            myDialog.show();
        }
    }
}
