/*
 * Shows the user name passed in the intent's "UserName" extra, with the sns_user_info title.
 */
package oms.mmc.fortunetelling;

import android.os.Bundle;
import android.widget.TextView;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.ui.base.ThemeControlActivity;

/**
 * 用户资料：显示 "UserName" 传来的用户名
 */
public class SnsShowUserInfo extends ThemeControlActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_show_user_info);
		TextView userName = (TextView) findViewById(R.id.user_name);
		// The intent must carry extras, or getExtras() returns null and this line throws.
		userName.setText(getIntent().getExtras().getString("UserName"));
	}

	@Override
	public void setTitleViewOrText(TextView titleTextView) {
		titleTextView.setText(R.string.sns_user_info);
	}
}
