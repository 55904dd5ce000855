/*
 * Shows the new-year layout with two buttons. Join stores false under FortuneTelling.ISJONIN in
 * the "newyear" preferences and closes the dialog. Close only dismisses it. Whether the dialog
 * shows again is up to the code that reads that preference.
 */
package oms.mmc.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import oms.mmc.fortunetelling.FortuneTelling;
import oms.mmc.fortunetelling_gm1.R;

/**
 * 新年活动对话框: 参加后存下 new_year_join=false, 以后不再弹出; 关闭只关掉本次
 */
public class LingjiNewYearDialog extends Dialog {

	public LingjiNewYearDialog(Activity activity) {
		super(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since requesting a window feature after the content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lingji_newyear_dialog);
		findViewById(R.id.btn_goNewlingji).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getContext().getSharedPreferences("newyear", Context.MODE_PRIVATE).edit()
						.putBoolean(FortuneTelling.ISJONIN, false).commit();
				dismiss();
			}
		});
		findViewById(R.id.btn_colse).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
