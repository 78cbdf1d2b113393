/*
 * Builds a bottom-anchored dialog with two option rows and a cancel row, and offers helpers for
 * dp/px conversion and for dialog window sizing and placement. Each constructor stores exactly one
 * listener type. createThreeBtnDialog forwards its three clicks to the HeaderUploadListener, so it
 * needs the constructor that takes that listener. getDialog and dismissDialog work on the dialog
 * created there.
 */
package com.order.fastcadence.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.order.fastcadence.R;

public class CustomDialog {
	private Dialog dialog;
	private Context mContext;
	private SingleBtnDialogListener singleDialogListener;
	private CustomDialogListener dialogListener;
	private HeaderUploadListener headerUploadListener;

	public CustomDialog(Context c,
			SingleBtnDialogListener singleDialogListener) {
		this.mContext = c;
		this.singleDialogListener = singleDialogListener;
	}

	public CustomDialog(Context c, CustomDialogListener customDialogListener) {
		this.mContext = c;
		this.dialogListener = customDialogListener;
	}

	public CustomDialog(Context c,
			HeaderUploadListener headerUploadListener) {
		this.mContext = c;
		this.headerUploadListener = headerUploadListener;
	}

	public Dialog getDialog() {
		return dialog;
	}


	/**
	 * Creates a new dialog on every call, replacing the stored one; it closes when touched
	 * outside, spans the width and uses the dialogWindowAnim animation style.
	 */
	public void createThreeBtnDialog(String item1, String item2, String cancel) {
		dialog = new Dialog(mContext, R.style.custom_dialog);
		View view = View.inflate(mContext, R.layout.view_upload_header, null);
		TextView tv_album = (TextView) view.findViewById(R.id.tv_album);
		tv_album.setText(item1);
		TextView tv_camera = (TextView) view.findViewById(R.id.tv_camera);
		tv_camera.setText(item2);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		tv_cancle.setText(cancel);
		tv_album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				headerUploadListener.onitem1Click();
			}
		});
		tv_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				headerUploadListener.onitem2Click();
			}
		});

		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				headerUploadListener.onCancleClick();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		setDialogWidth(dialog, mContext, 40);
		setDialogLocation(dialog, Gravity.BOTTOM, R.style.dialogWindowAnim);
		dialog.show();
	}


	public interface SingleBtnDialogListener {
		void onConfirmClick();
	}


	public interface CustomDialogListener {

		void onConfirmClick();

		void onCancleClick();
	}

	public interface HeaderUploadListener {
		void onitem1Click();

		void onitem2Click();

		void onCancleClick();
	}


	/**
	 * Rounds to nearest by adding 0.5 before truncating: at density 1.5, 15 dp gives 22.5 + 0.5 =
	 * 23 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Same rounding in reverse: 45 px at density 1.5 gives 30 + 0.5, truncated to 30 dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Makes the dialog match the parent's width and wrap its content's height, and does nothing
	 * when context is null.
	 */
	public static void setDialogWidth(Dialog d, Context context, int dp) {
		Window dialogWindow = d.getWindow();
		if (context != null) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			display.getWidth();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
		}
	}

	/**
	 * The transparent background leaves only the inflated layout visible, and gravity places the
	 * window, for example at the bottom edge.
	 */
	public static void setDialogLocation(Dialog d, int location, int anim) {
		Window dialogWindow = d.getWindow();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = location;
		dialogWindow.setBackgroundDrawableResource(R.color.transparent);
		dialogWindow.setWindowAnimations(anim);
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Requires createThreeBtnDialog to have run, since dialog is null before that.
	 */
	public void dismissDialog() {
		this.dialog.dismiss();
	}
}
