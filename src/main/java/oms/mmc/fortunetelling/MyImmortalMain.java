/*
 * Shows the current user and whether the email is verified, read from two preference files.
 */
package oms.mmc.fortunetelling;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.ui.base.ThemeControlActivity;

/**
 * 我的灵机首页：显示当前用户及其邮箱的认证状态
 */
public class MyImmortalMain extends ThemeControlActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myimmain);
		// The name comes from "UserInfo", but the email and its check flag come from "suanming".
		String userName = getSharedPreferences("UserInfo", MODE_PRIVATE).getString("UserName", "");
		SharedPreferences data = getSharedPreferences("suanming", MODE_PRIVATE);
		((TextView) findViewById(R.id.user_name)).setText(userName);
		((TextView) findViewById(R.id.user_email)).setText(getString(R.string.ur_email)
				+ data.getString("userEmail_meg", "")
				+ getString(data.getBoolean("emailchecked", false) ? R.string.check_yes : R.string.check_no));
	}
}
