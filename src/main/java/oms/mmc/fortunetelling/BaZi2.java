/*
 * Reads a birth date, hour and sex from the launching intent and shows them as lunar and solar
 * dates, the pillar strings and the DaYun cycles in three text views. An explanation dialog
 * appears until the user picks its second button, which stores false under bazi_explain_isShow in
 * the suanming preferences. A delayed runnable waits until the chart image has a width, then
 * scales the surrounding layout and eight tiles to it and attaches their click listeners. Each
 * tile opens BaZi3 with a title, the header text and an HTML result string, and four tiles first
 * require a saved user name.
 */
package oms.mmc.fortunetelling;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.ui.base.ThemeControlActivity;
import oms.mmc.util.BaZiTest;
import oms.mmc.util.DaYun;
import oms.mmc.util.FontConversion;
import oms.mmc.util.Lunar;
import oms.mmc.util.LunarCalendarConvert;

public class BaZi2 extends ThemeControlActivity {
	private int day;
	private int year;
	private int month;
	private int time;
	/**
	 * 0 selects the bazi_qianzao label and passes 1 to DaYun; any other value selects bazi_kuenzao
	 * and passes 0.
	 */
	private int sex;
	private BaZiTest baZiTest;
	/**
	 * Runs only the layout polling runnable posted from onCreate; onDestroy clears it.
	 */
	private Handler handler;
	private TextView baziTextView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasAdView(false);
		setContentView(R.layout.bazi2_main);

		handler = new Handler();
		
		//说明
		SharedPreferences suanmingData = getSharedPreferences(
			"suanming", MODE_PRIVATE);
		// Defaults to true, so the dialog shows on every visit until the second button stores
		// false; the first button only closes it this time.
		if (suanmingData.getBoolean("bazi_explain_isShow", true)) {
			AlertDialog searchDialog = new AlertDialog.Builder(this).create();
			searchDialog.setMessage(getString(R.string.get_explain_score_sub2));
			searchDialog.setButton(getString(R.string.menu_close),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
			searchDialog.setButton2(getString(R.string.bazi_close_forever),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences.Editor suanmingDataSet = getSharedPreferences(
							"suanming", MODE_PRIVATE).edit();
						suanmingDataSet.putBoolean("bazi_explain_isShow",
							false);
						suanmingDataSet.commit();
						dialog.cancel();
					}
				});
			searchDialog.show();
		}
		
		// When an extra is absent the defaults are 1 January 2000, hour 0, sex 0.
		year = getIntent().getIntExtra("year", 2000);
		month = getIntent().getIntExtra("month", 1);
		day = getIntent().getIntExtra("day", 1);
		time = getIntent().getIntExtra("hour", 0);
		sex = getIntent().getIntExtra("sex", 0);

		// The language string resource must parse as an integer or parseInt throws; 1 keeps the
		// lunar year string as it is, other values pass it through FontConversion.simpleToCompl,
		// and the value also goes to the BaZiTest analysis calls.
		final int language = Integer.parseInt(getString(R.string.language));
		
		baZiTest = new BaZiTest(this, year, month, day, time, sex);
		baziTextView = (TextView) findViewById(R.id.tv_bazi);
		TextView baziTextView2 = (TextView) findViewById(R.id.tv_bazi2);
		TextView baziTextView3 = (TextView) findViewById(R.id.tv_bazi3);

		baziTextView.append(getString(R.string.bazi_yinli) + "：");
		// Converted once here; the click handler for the riyue tile later reuses this lunar object
		// and shichen.
		final Lunar lunar = LunarCalendarConvert.solarToLundar(year, month, day, time);
		final String shichen = lunar.getLunarTimeString(false);
		DaYun dayun = new DaYun(lunar, sex==0?1:0);
		baziTextView.append((language==1?lunar.getLunarYearString():FontConversion.simpleToCompl(lunar.getLunarYearString()))
				+ getString(R.string.bazi_year1));
		baziTextView.append(lunar.getLunarMonthString());
		baziTextView.append(lunar.getLunarDayString() + " ");
		baziTextView.append(shichen + "\n");
		
		baziTextView.append(getString(R.string.bazi_yangli) + "：");
		baziTextView.append(year + getString(R.string.bazi_year1));
		baziTextView.append(month + getString(R.string.bazi_month1));
		baziTextView.append(day + getString(R.string.bazi_day1) + "\n");
		
		baziTextView.append(getString((sex==0)?R.string.bazi_qianzao:R.string.bazi_kuenzao));
		baziTextView.append(" : ");
		// Pillars are joined by single spaces with none after the last, so entries a, b, c, d give
		// "a b c d".
		String[] bazi = baZiTest.getBaZi();
		for (int i = 0; i < bazi.length; i++) {
			baziTextView.append(bazi[i] + (i==bazi.length-1?"":" "));
		}
		baziTextView.append("\n");

		baziTextView.append(getString(R.string.bazi_dayun) + " : ");
		int[] dayuncyclica = dayun.getDaYunCyclicaYears();
		int[] dayunyear = dayun.getDaYunYears();
		String dayunStr = "";
		String qiyunStr = "";
		// Both strings are filled in step, so dayunyear needs at least as many entries as
		// dayuncyclica. Each name gets a leading space and, except the last, a trailing one: names
		// x and y give " x  y".
		for (int i = 0; i<dayuncyclica.length; i++) {
			String baziclicaStr = Lunar.getCyclicalString(dayuncyclica[i]);
			dayunStr += " "+baziclicaStr+(i==dayuncyclica.length-1?"":" ");
			qiyunStr += dayunyear[i]+" ";
		}
		
		baziTextView2.setText(dayunStr);
		baziTextView3.setText(qiyunStr);
		
		// Wait until the chart image has been measured before sizing the layout around it
		handler.postDelayed(new Runnable() {
			// Looked up when the runnable is built, which is after setContentView, so the views
			// already exist.
			RelativeLayout rlPan1 = (RelativeLayout) findViewById(R.id.rl_pan1);
			ImageView ivPan = (ImageView) findViewById(R.id.iv_pan);
			
			@Override
			public void run() {
				// Width is 0 until the chart image has been laid out. This retries every 20 ms
				// until then or until the screen is destroyed, after a first wait of 50 ms.
				if (ivPan.getWidth() < 1) {
					handler.postDelayed(this, 20);
					return;
				}
				
				// Padding on every side is a twentieth of the image width, e.g. 30 px for a 600 px
				// image.
				rlPan1.setPadding(ivPan.getWidth()/20, ivPan.getWidth()/20,ivPan.getWidth()/20, ivPan.getWidth()/20);
				
				// The cast assumes rl_pan1 sits in a FrameLayout; it takes the image's exact size,
				// with a bottom margin of width/60 (10 px for 600).
				FrameLayout.LayoutParams panfl = (android.widget.FrameLayout.LayoutParams) rlPan1.getLayoutParams();
				panfl.width = ivPan.getWidth();
				panfl.height = ivPan.getHeight();
				panfl.bottomMargin = ivPan.getWidth()/60;
				((FrameLayout)rlPan1.getParent()).updateViewLayout(rlPan1, panfl);
				
				RelativeLayout.LayoutParams panxinrl = (RelativeLayout.LayoutParams) findViewById(R.id.fl_panxin).getLayoutParams();
				// The centre panel gets a third of the image in each dimension, 200 px for a 600
				// px image.
				panxinrl.width = ivPan.getWidth()*4/12;
				panxinrl.height = ivPan.getHeight()*4/12;
				rlPan1.updateViewLayout(findViewById(R.id.fl_panxin), panxinrl);

				
				// Array order fixes the index the click handler tests: 0 aiqing, 1 shiye, 2
				// xingge, 3 jiankang, 4 rigan, 5 caiyun, 6 riyue, 7 mingzao; reordering it changes
				// which analysis each tile opens.
				int[] llIds = new int[] {R.id.ll_aiqing, R.id.ll_shiye, R.id.ll_xingge, R.id.ll_jiankang, R.id.ll_rigan, R.id.ll_caiyun, R.id.ll_riyue, R.id.ll_mingzao};
				for (int i = 0; i < llIds.length; i++) {
					LinearLayout llit = (LinearLayout) findViewById(llIds[i]);
					// Each tile needs an ImageView at child 0 and a TextView at child 1. For a 600
					// by 600 image the icon becomes 120 by 105 px (600*3/15, 600*3/17) and the
					// text size 30 px.
					ImageView imageView = (ImageView) llit.getChildAt(0);
					LinearLayout.LayoutParams llrl = (android.widget.LinearLayout.LayoutParams) imageView.getLayoutParams();
					llrl.width = ivPan.getWidth()*3/15;
					llrl.height = ivPan.getHeight()*3/17;
					llit.updateViewLayout(imageView, llrl);
					((TextView) llit.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ivPan.getWidth()/20);

					// A final copy of the loop index that the anonymous listener can read.
					final int index = i;
					llit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(BaZi2.this, BaZi3.class);
							String strRs = "";
							// Index 6, riyue, falls through to the last else branch.
							if (index == 4) {
								intent.putExtra("title", getString(R.string.bazi_riganxinxing));
								String[] riGanXinXing = baZiTest.getRiGanXinXing(language);
								for (int i = 0; i < riGanXinXing.length; i++) {
									strRs += riGanXinXing[i]+"<br>";
								}
							} else if (index == 0){
								// When check fails the click ends without opening BaZi3; sub_score
								// -2 makes BaZi3 call scoreChange with -2 before it shows the
								// result.
								if (!check()) {
									return;
								}
								intent.putExtra("title", getString(R.string.bazi_aiqingfenxi));
								strRs = baZiTest.getAiQingFenXi(language);
								intent.putExtra("sub_score", -2);
							} else if (index == 1){
								if (!check()) {
									return;
								}
								intent.putExtra("title", getString(R.string.bazi_shiyefenxi));
								strRs = baZiTest.getShiYeFenXi(language);
								intent.putExtra("sub_score", -2);
							}  else if (index == 5){
								if (!check()) {
									return;
								}
								intent.putExtra("title", getString(R.string.bazi_caiyunfenxi));
								strRs = baZiTest.getCaiYunFenXi(language);
								intent.putExtra("sub_score", -2);
							}  else if (index == 3){
								if (!check()) {
									return;
								}
								intent.putExtra("title", getString(R.string.bazi_jiankangfenxi));
								strRs = baZiTest.getJianKangFenXi(language);
								intent.putExtra("sub_score", -2);
							} else if (index == 2){
								intent.putExtra("title", getString(R.string.bazi_xinggefenxi));
								String[] xingGeFenXi = baZiTest.getXingGeFenXi(language);
								for (int i = 0; i < xingGeFenXi.length; i++) {
									strRs += xingGeFenXi[i]+"<br>";
								}
							} else if (index == 7){
								intent.putExtra("title", getString(R.string.bazi_mingzaojianpi));
								// Entries are numbered from 1 and separated by <br>, because BaZi3
								// renders result as HTML.
								String[] mingZaoJianPi = baZiTest.getMingZaoJianPi();
								for (int i = 0; i < mingZaoJianPi.length; i++) {
									strRs += (i+1)+"."+mingZaoJianPi[i]+"<br>";
								}
							} else {
								intent.putExtra("title", getString(R.string.bazi_riyueshiyun));
								// The lunar day, lunar month and hour strings go in that order.
								String[] riyueshi = baZiTest.getRiYueShiMingLi(language, new String[] {lunar.getLunarDayString(), lunar.getLunarMonthString(), shichen});
								for (int i = 0; i < riyueshi.length; i++) {
									strRs += riyueshi[i]+"<br>";
								}
							}
							// The whole text of the first view, which BaZi3 puts at the start of
							// its share text.
							intent.putExtra("bazi_info", baziTextView.getText().toString());
							intent.putExtra("result", strRs);
							startActivity(intent);
						}

						// An empty UserName in the UserInfo preferences shows a login toast, opens
						// LoginDialogActivity with request code 0 and returns false so the caller
						// stops.
						private boolean check() {
							boolean isSuccess = true;
							SharedPreferences share = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
							String userName = share.getString("UserName", "");
							if (userName == null || "".equals(userName)) {
								Toast.makeText(BaZi2.this, getResources().getString(R.string.app_market_login_tips), Toast.LENGTH_LONG).show();
								Intent intentLogin = new Intent(BaZi2.this, LoginDialogActivity.class);
								startActivityForResult(intentLogin, 0);
								
								isSuccess = false;
							}
							
							return isSuccess;
						}
					});
				}
			}
		}, 50);
	}
	
	/**
	 * Sends no sub_score, so BaZi3 shows this explanation at once without a login check or score
	 * change; the title joins bazi_rizhu and getDayZhiWuXing.
	 */
	public void onClickPanXin(View v) {
		Intent intent = new Intent(BaZi2.this, BaZi3.class);
		intent.putExtra("title", getString(R.string.bazi_rizhu)+baZiTest.getDayZhiWuXing());
		intent.putExtra("bazi_info", baziTextView.getText().toString());
		intent.putExtra("result", baZiTest.getWuXingExplain());
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Removes the pending layout runnable, which would otherwise keep reposting itself every
		// 20 ms after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
