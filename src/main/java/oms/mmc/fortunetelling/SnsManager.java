/*
 * Shows the nickname kept under "userName_meg" in "suanming"; if none is stored, it shows an empty
 * string.
 */
package oms.mmc.fortunetelling;

import android.os.Bundle;
import android.widget.TextView;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.ui.base.ThemeControlActivity;

/**
 * 个人资料管理：显示保存的昵称
 */
public class SnsManager extends ThemeControlActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_main);
		((TextView) findViewById(R.id.user_name)).setText(
				getSharedPreferences("suanming", MODE_PRIVATE).getString("userName_meg", ""));
	}
}
