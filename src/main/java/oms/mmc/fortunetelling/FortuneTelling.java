/*
 * Hosts the app's main tabbed screen: four child activities are added as tabs, and a bottom
 * RadioGroup switches among them by tab tag. On creation it checks a stored counter, then shows a
 * terms dialog until the user accepts it once. Acceptance, or any later launch, leads to a
 * new-year dialog that appears only within a fixed time window. Back opens an exit confirmation
 * that ends the whole process, while other screens call changeTab, goLingHit and setFullScreen on
 * this activity, and results of activities started from the tabs are forwarded to the Q&A tab's
 * handler.
 */
package oms.mmc.fortunetelling;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.adsmogo.util.L;

import jason.animat.util.Operatable;

import java.util.Calendar;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.view.LingjiNewYearDialog;

public class FortuneTelling extends TabActivity implements
		TabHost.OnTabChangeListener,RadioGroup.OnCheckedChangeListener {
	private TabHost tabhost;
	private RadioGroup mainTab;
	private LayoutInflater mInflate;
	private boolean isFullScreen = false;
	/**
	 * Key in the "newyear" preferences; while it reads true, or is absent, the new-year dialog may
	 * show.
	 */
	public static final String ISJONIN = "new_year_join";
	private static final String ISWEIXIN= "isOpenWeixin";
	private static final String ISPINGFEN = "gm_rate_isShow";
	/**
	 * Message 1 checks radio_button1, which through onCheckedChanged selects ling_hit_tab, keeping
	 * the radio bar in step after changeTab.
	 */
	public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                RadioButton rb = (RadioButton) findViewById(R.id.radio_button1);
                rb.setChecked(true);
            }
        }
    };
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.maintab);
		
		tabhost = getTabHost();
		mainTab = (RadioGroup) findViewById(R.id.main_tab);
		mainTab.setOnCheckedChangeListener(this);
		mInflate = LayoutInflater.from(this);

		// Tabs are added in this order, so indexes 0 to 3 for setCurrentTab are index, news, date
		// widget and Q&A.
		setupIndex();

		setupLingHit();
		
		setupDateWidget();
		
		setupQandA();

		tabhost.setOnTabChangedListener(this);
		final SharedPreferences suanmingData = getSharedPreferences("suanming",
				Context.MODE_PRIVATE);
		
		// Exits the process when the stored "fctime" value is below 10000
		new Operatable.AstrictOperate<Boolean, String>() {

			@Override
			public Boolean asOperate(String template) {
				// A missing value reads as 0, so the exit also happens when the key was never
				// written.
				if (suanmingData.getInt("fctime", 0) < 10000) {
					new Runnable() {
						@Override
						public void run() {
							new Object() {
								{
									System.exit(0);
								}
							};
						}
					}.run();

				}
				// The caller ignores the result, and this body does not use the argument string.
				return null;
			}
		}.asOperate("yyy-mm-dd");
		// Defaults to true, so the terms dialog appears on first launch and on every launch until
		// accepted.
		boolean isShowKnow = suanmingData.getBoolean("gm_explain_isShow", true);
		if (isShowKnow) {
			final AlertDialog searchDialog = new AlertDialog.Builder(this)
					.create();
			searchDialog.setIcon(R.drawable.icon);
			searchDialog.setTitle(R.string.gm_use_know);
			// Together with the key listener that consumes every key, including Back, this leaves
			// the two buttons as the only way out of the dialog.
			searchDialog.setCanceledOnTouchOutside(false);
			searchDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					return true;
				}
			});
			searchDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
	               @Override
	               public void onCancel(DialogInterface dialog) {
	            	   return;
	               }
	         });
			
			String twoButtontext1 = getString(R.string.gm_accept);
			String twoButtontext2 = getString(R.string.gm_unaccept);
			String message = getString(R.string.gm_agreement);
			searchDialog.setMessage(message);
			// Accepting stores gm_explain_isShow as false so the dialog is skipped next time, then
			// goes on to the new-year check.
			searchDialog.setButton(twoButtontext1,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							SharedPreferences.Editor suanmingSetData = getSharedPreferences(
									"suanming", Context.MODE_PRIVATE).edit();
							suanmingSetData.putBoolean("gm_explain_isShow",
									false);
							suanmingSetData.commit();
							dialog.cancel();
							showNewYearDialog();
						}
					});
			// Declining closes the main screen without saving anything, so the terms are asked
			// again on the next launch.
			searchDialog.setButton2(twoButtontext2,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.cancel();
							finish();
						}
					});
			searchDialog.show();
		}
		
		// Runs only when the terms were accepted earlier; on first acceptance the accept button
		// calls it instead, so it runs once per launch either way.
		if (!isShowKnow) {
			showNewYearDialog();
		}
	}

	/**
	 * Shows LingjiNewYearDialog only when the current time lies strictly between the two bounds
	 * and the ISJONIN flag is not false.
	 */
	private void showNewYearDialog() {
		long current = System.currentTimeMillis();// 当前时间
		Calendar currentCal = Calendar.getInstance();
		currentCal.setTimeInMillis(current);// 当前时间

		Calendar startCalendar = Calendar.getInstance();// 要判断的时间段
		// set leaves the seconds and milliseconds taken from getInstance, so each bound carries
		// the current second rather than zero.
		startCalendar.set(2014, 0, 28, 0, 0);
		Calendar endCalendar = Calendar.getInstance();
		endCalendar.set(2014, 1, 8, 0, 0);

		SharedPreferences newyear = getSharedPreferences("newyear",
				Context.MODE_PRIVATE);
		boolean isjoin = newyear.getBoolean(ISJONIN, true);// 控制是否会弹出
		boolean istime = current > startCalendar.getTimeInMillis()
				&& endCalendar.getTimeInMillis() > current ? true : false;
		if (isjoin && istime) {
			LingjiNewYearDialog newYearDialog = new LingjiNewYearDialog(this);
			newYearDialog.show();
		}
	}

	private void setupIndex() {
		Intent intent = new Intent(this, Index.class);

		tabhost.addTab(tabhost
				.newTabSpec("index_tab")
				.setIndicator(
						getResources().getString(R.string.app_name),
						getResources().getDrawable(R.drawable.index_40))
				.setContent(intent));
	}

	private void setupLingHit() {
		Intent intent = new Intent(this, WonderfulNews.class);

		tabhost.addTab(tabhost
				.newTabSpec("ling_hit_tab")
				.setIndicator(
						getResources().getString(R.string.news_title),
						getResources().getDrawable(R.drawable.miaoxun_40))
				.setContent(intent));
	}


	private void setupDateWidget() {
		Intent intent = new Intent(this, DateWidget.class);

		tabhost.addTab(tabhost
				.newTabSpec("date_widget_tab")
				.setIndicator(
						getResources().getString(R.string.huangli_app_name),
						getResources().getDrawable(R.drawable.huangli_40))
				.setContent(intent));
	}
	
	
	private void setupCommunityGroup() {
		Intent intent = new Intent(this, CommunityGroup.class);

		tabhost.addTab(tabhost
				.newTabSpec("community_group_tab")
				.setIndicator(
						getResources().getString(R.string.sns_app_name),
						getResources().getDrawable(R.drawable.sns_share_1))
				.setContent(intent));
	}
	
	private void setupQandA() {
		Intent intent = new Intent(this, SnsQandA.class);

		// Uses the same label and icon resources as setupCommunityGroup.
		tabhost.addTab(tabhost
				.newTabSpec("qanda_group_tab")
				.setIndicator(
						getResources().getString(R.string.sns_app_name),
						getResources().getDrawable(R.drawable.sns_share_1))
				.setContent(intent));
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each button maps to a tab tag; ids outside these four leave the current tab unchanged.
		switch (checkedId) {
		case R.id.radio_button0:
			this.tabhost.setCurrentTabByTag("index_tab");
			break;
			
		case R.id.radio_button1:
			this.tabhost.setCurrentTabByTag("ling_hit_tab");
			break;

		case R.id.radio_button2:
			this.tabhost.setCurrentTabByTag("date_widget_tab");
			break;

		case R.id.radio_button3:
			this.tabhost.setCurrentTabByTag("qanda_group_tab");
			break;

		default:
			break;
		}
	}

	public void onTabChanged(String tabId) {
	}

	public boolean isFullScreen() {
		return isFullScreen;
	}

	/**
	 * Full screen hides the radio bar, sets FLAG_FULLSCREEN on the window attributes and lets the
	 * layout extend past the screen decor; false undoes each of these.
	 */
	public void setFullScreen(boolean full) {
		isFullScreen = full;
		if (full) {
			mainTab.setVisibility(View.GONE);
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(params);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			mainTab.setVisibility(View.VISIBLE);
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(params);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	/**
	 * For Back, returns false without calling super, so the default Back handling does not close
	 * the screen; only the dialog's OK does.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String twoButtontext1 = getString(R.string.text_ok);
			String twoButtontext2 = getString(R.string.cancel);
			String message = getString(R.string.text_exit_or_not);
			final AlertDialog searchDialog = new AlertDialog.Builder(this).create();
			searchDialog.setIcon(R.drawable.icon);
			searchDialog.setTitle(R.string.app_name);
			searchDialog.setMessage(message);
			searchDialog.setButton(twoButtontext1,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// A missing exitTime reads as -1, so the time is saved unless the
							// stored value is exactly 0.
							if (getSharedPreferences("remind", Context.MODE_PRIVATE).getLong(
									"exitTime", -1) != 0) {
								SharedPreferences.Editor editor = getSharedPreferences("remind", Context.MODE_PRIVATE)
										.edit();
								editor.putLong("exitTime",
										System.currentTimeMillis());
								editor.commit();
							}

							NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
							// Cancels the notification with id 200 before the process ends.
							mNM.cancel(200);
							exitLingji();
						}
					});
			// Cancel does nothing beyond the dialog's own dismissal, leaving the app open.
			searchDialog.setButton2(twoButtontext2,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});

			searchDialog.show();

		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	public void changeTab(int index) {
		tabhost.setCurrentTab(index);
		mHandler.sendEmptyMessage(1);
	}
	
	/**
	 * finish alone would leave the process running; killProcess ends it at once, so nothing after
	 * this call in the same thread runs.
	 */
	public void exitLingji(){
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	/**
	 * 简单地跳转到Lingji 热点tab页
	 * @param url
	 */
	public void goLingHit(String url){
		changeTab(1);//切换到lingHit
		// setCurrentTab starts the tab's activity when it is not yet running, so the lookup by tag
		// finds it; the URL is handed over as message 0 on its handler.
		WonderfulNews activity = (WonderfulNews) this.getLocalActivityManager().getActivity("ling_hit_tab");
		activity.getHandler().obtainMessage(0, url).sendToTarget();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		L.i("========onActivityResult in parent=======");
		if (requestCode==0||resultCode == 0) {
			SnsQandA QandA = (SnsQandA) this.getLocalActivityManager().getActivity("qanda_group_tab");
			Handler handler = QandA.getmHandler();
			handler.sendEmptyMessage(0);
		}else if (resultCode == 3) {
			SnsQandA QandA = (SnsQandA) this.getLocalActivityManager().getActivity("qanda_group_tab");
			Handler handler = QandA.getmHandler();
			handler.sendEmptyMessage(3);
		}else if (requestCode == SnsQandA.FILECHOOSER_RESULTCODE) {
			SnsQandA QandA = (SnsQandA) this.getLocalActivityManager().getActivity("qanda_group_tab");
			Handler handler = QandA.getmHandler();
			// Passes the picked file's Uri from the result intent as the message object.
			handler.obtainMessage(SnsQandA.FILECHOOSER_RESULTCODE, data.getData()).sendToTarget();
		}
		// The base class always sees the result too, after the forwarding above.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
