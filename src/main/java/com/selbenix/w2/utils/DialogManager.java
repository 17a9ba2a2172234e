package com.selbenix.w2.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selbenix.w18.R;

/**
 * 各界面共用的对话框
 */
public class DialogManager {

	/** 选好时、分后回调 */
	public interface On2TimingChosenListener {
		void timingChosen(int hour, int min);
	}

	/**
	 * 提示框：左边按钮取消，右边按钮(R.id.right_btn)交给 listener
	 */
	private static Dialog getConfirmDialog(Context ctx, int message, View.OnClickListener listener) {
		final Dialog dialog = new Dialog(ctx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_confirm);
		((TextView) dialog.findViewById(R.id.tv_message)).setText(message);
		dialog.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.right_btn).setOnClickListener(listener);
		return dialog;
	}

	public static Dialog getUnbindDialog(Context ctx, View.OnClickListener listener) {
		return getConfirmDialog(ctx, R.string.unbind_message, listener);
	}

	public static Dialog getLogoutDialog(Context ctx, View.OnClickListener listener) {
		return getConfirmDialog(ctx, R.string.logout_message, listener);
	}

	public static Dialog getDisconnectDialog(Context ctx, View.OnClickListener listener) {
		Dialog dialog = getConfirmDialog(ctx, R.string.disconnect_message, listener);
		dialog.setCancelable(false);
		dialog.findViewById(R.id.left_btn).setVisibility(View.GONE);
		return dialog;
	}

	public static Dialog getNotShujuDialog(Context ctx, View.OnClickListener listener) {
		Dialog dialog = getConfirmDialog(ctx, R.string.no_data_message, listener);
		dialog.setCancelable(false);
		dialog.findViewById(R.id.left_btn).setVisibility(View.GONE);
		return dialog;
	}

	/**
	 * 时、分两个滚轮的选择框
	 */
	public static Dialog get2WheelTimingDialog(Context ctx, final On2TimingChosenListener listener,
			String title, int hour, int min) {
		TimePickerDialog dialog = new TimePickerDialog(ctx, AlertDialog.THEME_HOLO_LIGHT,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						listener.timingChosen(hourOfDay, minute);
					}
				}, hour, min, true);
		dialog.setTitle(title);
		return dialog;
	}

	public static void showDialog(Context ctx, Dialog dialog) {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public static void dismissDialog(Context ctx, Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
