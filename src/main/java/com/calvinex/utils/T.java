/*
 * Shows a short toast; it must be called on a thread with a Looper, such as the main thread.
 */
package com.calvinex.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class T {

	public static void showShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
