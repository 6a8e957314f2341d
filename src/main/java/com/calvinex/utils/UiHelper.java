/*
 * Builds a two-button confirm dialog that cannot be cancelled, so back or an outside tap never
 * dismisses it, and exactly one listener runs when a button is pressed.
 */
package com.calvinex.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框
 */
public class UiHelper {

	public interface OnClickYesListener {
		void onClickYes();
	}

	public interface OnClickNoListener {
		void onClickNo();
	}

	/**
	 * 显示确认/取消对话框
	 */
	public static void showQuestionDialog(Context context, String title, String message,
			final OnClickYesListener yes, final OnClickNoListener no) {
		// Both listeners must be non-null, since each is called directly from its button's click.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						yes.onClickYes();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						no.onClickNo();
					}
				}).show();
	}
}
