/*
 * Screen whose only control is a cancel button.
 */
package oms.mmc.fortunetelling;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import oms.mmc.fortunetelling_gm1.R;

/**
 * 登录界面的替身: 这里不连登录服务, 只说明不能登录; 取消按钮以结果 3(取消登录)返回
 */
public class LoginDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_dialog);
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Result 3 is the only code this screen sets; leaving with the back key gives the
				// default RESULT_CANCELED.
				setResult(3);
				finish();
			}
		});
	}
}
