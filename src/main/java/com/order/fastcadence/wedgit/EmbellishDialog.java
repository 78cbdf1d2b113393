/*
 * Shows a styled title-and-message box whose width is 80% of BaseActivity.screenwidth. The
 * constructor wires both buttons, and the setters only change texts, so they can be called before
 * or after showing. A button click closes the dialog before its listener runs, so a listener may
 * open another dialog.
 */
package com.order.fastcadence.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.base.BaseActivity;

/**
 * 统一样式的提示框：type 1 只有确定按钮，type 3 有取消和确定按钮。
 * 每个按钮先关闭对话框，再回调它的监听(如有)。
 */
public class EmbellishDialog extends Dialog {
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_cancel;
    private TextView tv_confirm;

    public interface CancelButtonOnClickListener {
        void cancelButtonOnClick();
    }

    public interface ConfirmButtonOnClickListener {
        void confirmButtonOnClick();
    }

    public EmbellishDialog(Context context, int type, final CancelButtonOnClickListener cancelListener,
                           final ConfirmButtonOnClickListener confirmListener) {
        super(context, R.style.dialog);
        View views = LayoutInflater.from(context).inflate(R.layout.dialog_embellish, null);
        tv_title = (TextView) views.findViewById(R.id.tv_embellish_title);
        tv_content = (TextView) views.findViewById(R.id.tv_embellish_content);
        tv_cancel = (TextView) views.findViewById(R.id.tv_embellish_cancel);
        tv_confirm = (TextView) views.findViewById(R.id.tv_embellish_confirm);
        // Only type 1 hides the cancel button; any other value shows both.
        if (type == 1) {
            tv_cancel.setVisibility(View.GONE);
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.cancelButtonOnClick();
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // confirmListener is called without a null check, so callers must pass one.
                confirmListener.confirmButtonOnClick();
            }
        });
        setContentView(views);

        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        // For example, a screenwidth of 1080 gives a dialog 864px wide.
        p.width = (int) (BaseActivity.screenwidth * 0.8);    //宽度为屏幕的80%
        getWindow().setAttributes(p);     //设置生效
    }

    /**
     * Writes into the layout's own title view rather than the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        tv_title.setText(title);
    }

    public void setContent(String content) {
        tv_content.setText(content);
    }

    public void setPositiveText(String text) {
        tv_confirm.setText(text);
    }

    public void setNegativeText(String text) {
        tv_cancel.setText(text);
    }

    public void showDialog() {
        // Skips show when the dialog is already visible, so repeated calls are harmless.
        if (!isShowing()) {
            show();
        }
    }
}
