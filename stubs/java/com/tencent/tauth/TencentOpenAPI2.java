/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth): sharing to QQ. QQ can't be reached
 * here: the share is not sent and the callback hears that it failed.
 */
package com.tencent.tauth;

import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.http.Callback;

public class TencentOpenAPI2 {

	public static void sendStore(Context context, String accessToken, String appId, String openId,
			String target, Bundle params, Callback callback, Object extra) {
		callback.onFail(-1, "QQ is not available");
	}
}
