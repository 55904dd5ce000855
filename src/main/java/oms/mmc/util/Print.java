/*
 * Debug output to logcat with a chosen priority and tag, or to standard output.
 */
package oms.mmc.util;

import android.util.Log;

/**
 * 调试输出
 */
public class Print {

	public static void log(int priority, String tag, String msg) {
		// String.valueOf passes the text "null" for a null msg.
		Log.println(priority, tag, String.valueOf(msg));
	}

	public static void System(String msg) {
		System.out.println(msg);
	}

	public static void System(int msg) {
		System.out.println(msg);
	}
}
