// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): reports nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	/** The SDK sends crash reports; here nothing is collected or sent. */
	public static void onError(Context context) {
	}
}
