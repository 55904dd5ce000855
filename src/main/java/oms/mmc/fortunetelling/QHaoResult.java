/*
 * Shows the three reading strings passed by QHao in three TextViews and hands the same text,
 * joined by newlines, to the result button group and to ShareService. onCreate reads the extras,
 * builds share_str, fills the views and then configures ShowView with reBundle. showShare reuses
 * share_str, so it depends on onCreate having run first.
 */
package oms.mmc.fortunetelling;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.service.ShareService;
import oms.mmc.ui.base.ThemeControlActivity;
import oms.mmc.view.ShowView;

public class QHaoResult extends ThemeControlActivity {
	/**
	 * 返回到主界面
	 * 
	 * @param keyCode
	 * @param event
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// QHao finished itself after launching this screen, so back starts a fresh QHao and
		// finishes this one; the key event is still passed to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(QHaoResult.this, QHao.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	
	private TextView comment_tv1;
	private TextView comment_tv2;
	private TextView comment_tv3;

	private String show_comment_title = "";
	private String show_comment_proverb = "";
	private String show_comment_info = "";
	private String share_str = "";

	/**
	 * Collects the share text and result metadata handed to ShowView.getResultButtonGroup.
	 */
	Bundle reBundle = new Bundle();
	private Bundle bundle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qhao_jieguo);
		
		// The launching Intent must carry extras with a non-null show_comment_info, or the calls
		// below throw.
		bundle = getIntent().getExtras();
		show_comment_title = bundle.getString("show_comment_title");
		show_comment_proverb = bundle.getString("show_comment_proverb");
		show_comment_info = bundle.getString("show_comment_info");
		
		show_comment_info = show_comment_info.substring(0, show_comment_info.length());
		// Puts title, proverb and info on separate lines; the same text goes to the weiboText key
		// and to showShare.
		share_str = show_comment_title + "\n" + show_comment_proverb + "\n"
				+ show_comment_info;
		reBundle.putString("weiboText", share_str);

		comment_tv1 = (TextView) findViewById(R.id.showcomment_tv1);
		comment_tv2 = (TextView) findViewById(R.id.showcomment_tv2);
		comment_tv3 = (TextView) findViewById(R.id.showcomment_tv3);

		comment_tv1.setText(show_comment_title);
		comment_tv2.setText(show_comment_proverb);
		comment_tv3.setText(show_comment_info);

		ShowView sw = new ShowView(this);
		String strEmailSubject = getResources().getString(R.string.my)
				+ getResources().getString(R.string.qhao_app_name);
		reBundle.putString("packageName",
				"oms.mmc.fortunetelling.measuringtools.qhaocesuan");
		reBundle.putString("pluginName",
				getResources().getString(R.string.qhao_app_name));// 软件名称
		reBundle.putString("shareTitle", strEmailSubject);
		reBundle.putString("gotoweb", "1");
		reBundle.putString("sort", "cs");
		reBundle.putString("goinfo", "5");
		reBundle.putInt("SortID", 7);
		// Builds the result buttons from reBundle and then adds the info list button.
		ShowView.BannerViewManager bvm = sw.getResultButtonGroup(reBundle);
		bvm.addInfoListButton();

	}

	/**
	 * Shares share_str under the app name as title through ShareService; share_str is only filled
	 * by onCreate.
	 */
	public void showShare()
	{
		String strEmailSubject = getString(R.string.qhao_app_name);
		Bundle shareBundle = new Bundle();
		shareBundle.putString("shareTitle", strEmailSubject);
		shareBundle.putString("weiboText", share_str);
		ShareService.showShare(this, shareBundle);
	}
}
