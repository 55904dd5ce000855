/*
 * Shows the qianshi layout, titled through setTitleViewOrText.
 */
package oms.mmc.fortunetelling;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.ui.base.ThemeControlActivity;

/**
 * 前世测算的首页, QianshiResult返回时打开
 */
public class Qianshi extends ThemeControlActivity {

	@Override
	public void setTitleViewOrText(TextView titleTextView) {
		titleTextView.setText(R.string.qianshi_app_name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; asking for a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qianshi_main);
	}
}
