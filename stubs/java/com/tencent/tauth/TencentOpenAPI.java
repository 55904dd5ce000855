/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth): asking the open id of a token. QQ
 * sign-in can't be had here, so no token is known and every call fails; the last token asked
 * about is kept.
 */
package com.tencent.tauth;

import com.tencent.tauth.http.Callback;

public class TencentOpenAPI {

	public static String lastAccessToken;

	public static void openid(String accessToken, Callback callback) {
		lastAccessToken = accessToken;
		callback.onFail(-1, "QQ sign-in is not available");
	}
}
