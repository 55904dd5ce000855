/*
 * Displays a reading carried as a serialized DataBean under the transfer_data extra: six fields go
 * into six TextViews and into one share text. onCreate then writes share and app metadata into the
 * same extras Bundle and passes it to ShowView for the result button group. showShare reuses
 * share_str with a fixed title.
 */
package oms.mmc.fortunetelling;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.service.ShareService;
import oms.mmc.ui.base.ThemeControlActivity;
import oms.mmc.util.DataBean;
import oms.mmc.view.ShowView;

/**
 * 
 * QianshiResult : 结果页面<br/>
 */

public class QianshiResult extends ThemeControlActivity {

	/**
	 * 返回到主界面
	 * 
	 * @param keyCode
	 * @param event
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts the Qianshi screen and finishes this one instead of returning through the
		// back stack, then still passes the key on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(QianshiResult.this, Qianshi.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private TextView sex_content;
	private TextView place_content;
	private TextView yearLen_content;
	private TextView profession_content;
	private TextView character_content;
	private TextView lesson_content;

	private TextView sex_title_tv;
	private TextView place_title_tv;
	private TextView yearLen_title_tv;
	private TextView profession_title_tv;
	private TextView character_title_tv;
	private TextView lesson_title_tv;

	private Button lastPage_bt;

	private Bundle bundle;
	private DataBean data;
	private int day_position = 0; // 第几天

	// 分享模块
	private String share_str;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qianshi_jieguo);

		bundle = getIntent().getExtras();

		// The extras must contain a DataBean under transfer_data; a missing value leaves data null
		// and the setText calls below throw.
		data = (DataBean) bundle.getSerializable("transfer_data");

		sex_content = (TextView) findViewById(R.id.content_sex);
		place_content = (TextView) findViewById(R.id.content_place);
		yearLen_content = (TextView) findViewById(R.id.content_yearLen);
		profession_content = (TextView) findViewById(R.id.content_profession);
		character_content = (TextView) findViewById(R.id.content_character);
		lesson_content = (TextView) findViewById(R.id.content_lesson);

		sex_content.setText(data.getSex());
		place_content.setText(data.getPlace());
		yearLen_content.setText(data.getYearLen());
		profession_content.setText(data.getProfession());
		character_content.setText(data.getCharacter());
		lesson_content.setText(data.getLesson());
		// In the share text built next, the place, character and lesson values sit on their own
		// line below their titles, while sex, year length and profession follow their titles on
		// the same line.
		day_position = data.getDayposition();

		// 分享模块
		share_str = getString(R.string.qianshi_result)
				+ getResources().getString(R.string.qianshi_content_sex_title)
				+ data.getSex()
				+ "\n"
				+ getResources().getString(
						R.string.qianshi_content_place_title) + "\n"
				+ data.getPlace()
				+ "\n"
				+ getResources().getString(
						R.string.qianshi_content_yearLen_title)
				+ data.getYearLen()
				+ "\n"
				+ getResources().getString(
						R.string.qianshi_content_profession_title)
				+ data.getProfession()
				+ "\n"
				+ getResources().getString(
						R.string.qianshi_content_character_title)
				+ "\n"
				+ data.getCharacter()
				+ "\n"
				+ getResources().getString(R.string.qianshi_content_lesson_title)
				+ "\n" + data.getLesson();


		// The "my" string followed by the app name, stored as shareTitle.
		String strEmailSubject = getResources().getString(R.string.my)
				+ getResources().getString(R.string.qianshi_app_name);
		// These keys are added to the incoming extras Bundle itself, so that one Bundle carries
		// both the DataBean and the share metadata into getResultButtonGroup.
		bundle.putString("packageName",
				"oms.mmc.fortunetelling.fate.qianshimingli");
		bundle.putString("pluginName",
				getResources().getString(R.string.qianshi_app_name));// 软件名称
		bundle.putString("shareTitle", strEmailSubject);
		bundle.putString("goinfo", "2");
		bundle.putString("gotoweb", "1");
		bundle.putString("sort", "ml");
		bundle.putString("weiboText", share_str);
		bundle.putInt("SortID", 5);

		ShowView sw = new ShowView(this);
		ShowView.BannerViewManager bvm = sw.getResultButtonGroup(bundle);
		bvm.addInfoListButton();
	}


	/**
	 * Shares share_str through ShareService, relying on onCreate having built it.
	 */
	public void showShare()
	{
		// A fixed literal title, unlike the resource-based shareTitle given to ShowView in
		// onCreate.
		String strEmailSubject = "\u524d\u4e16\u4fe1\u606f";
		Bundle shareBundle = new Bundle();
		shareBundle.putString("shareTitle", strEmailSubject);
		shareBundle.putString("weiboText", share_str);
		ShareService.showShare(this, shareBundle);
	}

}
