/*
 * Shows the password-change layout with no logic of its own.
 */
package oms.mmc.fortunetelling;

import android.os.Bundle;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.ui.base.ThemeControlActivity;

/**
 * 修改密码界面（由修改资料打开）
 */
public class AlterPassword extends ThemeControlActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alter_password);
	}
}
