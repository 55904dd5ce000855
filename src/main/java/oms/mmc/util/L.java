/*
 * Static wrappers around android.util.Log, using the tag "oms.mmc" unless a tag is passed. Only d
 * depends on Debug; i, w and e always log, and Toast shows a short toast.
 */
package oms.mmc.util;

import android.content.Context;
import android.util.Log;

/**
 * 日志工具, Debug 为 false 时不输出调试日志
 */
public class L {

	/**
	 * Shared by every caller; set it to true to see the d output.
	 */
	public static boolean Debug = false;

	private static final String TAG = "oms.mmc";

	public static void d(String msg) {
		if (Debug) Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (Debug) Log.d(tag, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}

	public static void w(String msg, Throwable tr) {
		Log.w(TAG, msg, tr);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}

	public static void Toast(String msg, Context context) {
		android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
	}
}
