/*
 * Stand-in for the Sina Weibo SDK (com.weibo.sdk.android): the web sign-in. Weibo sign-in is a
 * service that can't be had here: it opens no network sign-in and reports a cancel.
 */
package com.weibo.sdk.android;

import android.content.Context;

public class Weibo {

	public static boolean isWifi;
	private static Weibo instance;

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public void authorize(Context context, WeiboAuthListener listener) {
		listener.onCancel();
	}
}
