/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth): sharing to QQ. QQ can't be reached
 * here: the share is kept as the last one asked for, not sent, and the callback hears that it
 * failed.
 */
package com.tencent.tauth;

import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.http.Callback;

public class TencentOpenAPI2 {

	/** The parameters of the last share asked for. */
	public static Bundle lastShare;

	public static void sendStore(Context context, String accessToken, String appId, String openId,
			String target, Bundle params, Callback callback, Object extra) {
		lastShare = params;
		callback.onFail(-1, "QQ is not available");
	}
}
