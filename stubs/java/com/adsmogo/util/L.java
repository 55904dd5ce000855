// Stand-in for the AdsMogo ad SDK's logger (com.adsmogo.util.L): writes to the Android log.
package com.adsmogo.util;

import android.util.Log;

public class L {

	public static void i(String msg) {
		Log.i("AdsMOGO SDK", msg);
	}
}
