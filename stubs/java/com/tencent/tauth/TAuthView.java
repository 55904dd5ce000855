/*
 * Stand-in for the QQ connect SDK's sign-in screen. QQ sign-in is a service that can't be had
 * here: this screen opens no network sign-in, reports no token and closes.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.os.Bundle;

public class TAuthView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
