/*
 * Root activity class; getContext returns the activity itself.
 */
package oms.mmc.ui.base;

import android.app.Activity;
import android.content.Context;

/**
 * 所有界面的基类
 */
public class BaseActivity extends Activity {

	public Context getContext() {
		return this;
	}
}
