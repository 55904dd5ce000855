/*
 * Collects a birth year, month, day, hour and sex through five spinners and passes them to BaZi2
 * as integer extras. The year, month, day and sex positions saved in the "suanming" preferences
 * are restored on start. The month spinner's listener is what fills the day spinner, picking one
 * of three day arrays by month position. A second button opens HuangliDetail for today's date. A
 * separate path, process() with doGetData(), builds an encoded request from the same selections,
 * fetches it on a worker thread from one of two URL sources, switches source after an empty reply,
 * and on success opens BaziResult with the decoded text.
 */
package oms.mmc.fortunetelling;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.format.Time;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.ui.base.ThemeControlActivity;
import oms.mmc.util.GetMobileInfo;
import oms.mmc.util.HttpGetConnection;
import oms.mmc.util.Info_PopupUtil;
import oms.mmc.util.URLManage;
import oms.mmc.util.URLManage_2;
import oms.mmc.util.UtilsTools;

public class Bazi extends ThemeControlActivity {
	public static final int EXIT_ID = Menu.FIRST;

	/**
	 * Passed to Info_PopupUtil.invoke in onCreate together with the value 2.
	 */
	static final int info_id = 3;

	/**
	 * Selects urlManage_2 instead of urlManage in doGetData, and is flipped after each null or
	 * empty reply so that the next attempt goes to the other source.
	 */
	private boolean isBackup = false;

	private String RequestEncode_str = "";

	private String localPhoneType = "";// 手机机型

	private String UserId = "";

	private boolean isCmwap;

	private Vibrator mVibrator01;

	private static final String fileId = "27";

	private URLManage urlManage;

	private URLManage_2 urlManage_2;

	/**
	 * Set true when process() starts and cleared by the calendar button or after BaziResult is
	 * launched; the worker's result is shown only while it is still true.
	 */
	private Boolean isPopup = true;

	private final long[] vibratePattern = { 800, 50, 400, 30 };

	private List<String> yearList = new ArrayList<String>();
	private List<String> monthList = new ArrayList<String>();
	private List<String> dayList = new ArrayList<String>();
	private List<String> hourList = new ArrayList<String>();
	private List<String> sexList = new ArrayList<String>();

	private String year_str = "", month_str = "", day_str = "",
			hour_str = "", sex_str = "";

	private String put_sex = "";

	private String put_gongli = "";

	private Spinner sex;
	private Spinner day;
	private Spinner hour;
	private Spinner month;
	private Spinner year;

	private NetworkInfo networkinfo = null;

	private HttpGetConnection hConnection;

	private boolean connetionNet = false;

	private String HTTP_URL = "";

	private String postUrl = null;

	private boolean isClick = true;

	private ProgressBar progressBar;

	private TextView progress_tv;

	/**
	 * Comma-joined selection codes sent inside the request, e.g. "1980,6,6,6,1".
	 */
	private String allPostEncodeData = null;

	private String result_comment = null;

	/**
	 * Decoded server text, or null when the last fetch returned nothing; process() uses null as
	 * its failure signal.
	 */
	private String show_comment = "";

	private int sex_meg;

	/**
	 * Year spinner index minus 40, so that 39 selects index 79, which is "1980" in yearList.
	 */
	private int user_year_point;

	private int user_month_point;

	private int user_day_point;

	boolean startStatus = false;

	/**
	 * Loop flag for the worker thread in process().
	 */
	private boolean progressStatus = false;

	private Handler handler = new Handler();

	private byte[] decode_str;

	private String[] sex_s = { "男", "女" };

	private String IMEI = "";

	private static final String[] MONTH_OPTIONS = {
		"1-月份", "2-月份",
		"3-月份", "4-月份",
		"5-月份", "6-月份",
		"7-月份", "8-月份",
		"9-月份", "10-月份",
		"11-月份", "12-月份"
	};

    @Override
    public void setTitleViewOrText(TextView titleTextView) {
    	titleTextView.setText(R.string.bazi_app_name);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to run before setContentView, or the window feature request is
		// rejected.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.bazi_main);
		
		new Info_PopupUtil().invoke(this, info_id, 2);

		urlManage = new URLManage(getContext());
		urlManage_2 = new URLManage_2(getContext());

		// Only read here: the network mode and user id go into the request built by doGetData.
		SharedPreferences passwdfile = getSharedPreferences("UserInfo",
				MODE_PRIVATE);
		isCmwap = passwdfile.getBoolean("isCmwap", false);
		UserId = passwdfile.getString("UserId", "");
		GetMobileInfo mobileInfo = new GetMobileInfo(this);

		localPhoneType = mobileInfo.GetMODEL();
		IMEI = mobileInfo.GetIMEI();

		mVibrator01 = (Vibrator) getApplication().getSystemService(
				Service.VIBRATOR_SERVICE);
		Button ib = (Button) this.findViewById(R.id.submitBt);
		progress_tv = (TextView) this.findViewById(R.id.textProgress);

		// The string lists are what the submit handler indexes with each spinner's selected id, so
		// their order must match the spinner resources.
		yearList = setYear(yearList);
		monthList = setMonth(monthList);
		dayList = setDay(dayList);
		hourList = setHour(hourList);
		sexList = setSex(sexList);

		year = (Spinner) this.findViewById(R.id.year);
		month = (Spinner) this.findViewById(R.id.month);
		day = (Spinner) this.findViewById(R.id.day);
		hour = (Spinner) this.findViewById(R.id.hour);
		sex = (Spinner) this.findViewById(R.id.sex);

		SharedPreferences data = getSharedPreferences("suanming",
				MODE_PRIVATE);
		// Saved positions come from the "suanming" preferences; this class reads them but never
		// writes them.
		user_year_point = data.getInt("user_year_point", 39);
		// yearList has 113 entries, so user_year_point + 40 must lie in 0..112; values under -40
		// are replaced by 1, which selects index 41, "1942".
		if (user_year_point < -40)
			user_year_point = 1;

		user_month_point = data.getInt("user_month_point", 0);
		user_day_point = data.getInt("user_day_point", 0);
		sex_meg = data.getInt("sex_meg", 0);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
				R.layout.shengchen_my_normal_spinner_item_style, yearList) {				
			@Override
			public String getItem(int position) {
				return new StringBuilder(String.valueOf(super.getItem(position))).append("年").toString();				
			}			
		};
		
		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		year.setAdapter(adapter);
		year.setSelection(user_year_point + 40);
		day = (Spinner) this.findViewById(R.id.day);
		// The day spinner gets an adapter only inside this listener, so it stays empty until a
		// month is selected.
		month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				ArrayAdapter<CharSequence> adapterday;
				// Positions 0, 2, 4, 6, 7, 9 and 11 use R.array.dday and keep the saved day index
				// unchanged.
				if (position == 0 || position == 2 || position == 4 || position == 6
						|| position == 7 || position == 9 || position == 11) {
					adapterday = ArrayAdapter.createFromResource(Bazi.this,
							R.array.dday, R.layout.shengchen_my_normal_spinner_item_style);
					adapterday
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					day.setAdapter(adapterday);
					day.setSelection(user_day_point);
				} else if (position == 1) {
					adapterday = ArrayAdapter.createFromResource(Bazi.this,
							R.array.eday, R.layout.shengchen_my_normal_spinner_item_style);
					adapterday
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					day.setAdapter(adapterday);
					// For position 1, a saved day index of 29 or more falls back to 0; for
					// example, a saved index of 30 selects the first entry.
					if (user_day_point >= 29)
						day.setSelection(0);
					else
						day.setSelection(user_day_point);

				} else {
					adapterday = ArrayAdapter.createFromResource(Bazi.this,
							R.array.xday, R.layout.shengchen_my_normal_spinner_item_style);
					adapterday
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					day.setAdapter(adapterday);
					// Remaining positions use R.array.xday, where a saved index of 30 or more
					// falls back to 0.
					if (user_day_point >= 30)
						day.setSelection(0);
					else
						day.setSelection(user_day_point);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				day.setSelection(user_day_point);
			}

		});

		ArrayAdapter<CharSequence> adaptermonth = ArrayAdapter
				.createFromResource(this, R.array.month, 
						R.layout.shengchen_my_normal_spinner_item_style);
		adaptermonth
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		month.setAdapter(adaptermonth);
		month.setSelection(user_month_point);

		ArrayAdapter<CharSequence> adapterhour = ArrayAdapter
				.createFromResource(this, R.array.bazi_hour,
						R.layout.shengchen_my_normal_spinner_item_style);
		adapterhour
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		hour.setAdapter(adapterhour);

		ArrayAdapter<CharSequence> adaptersex = ArrayAdapter
				.createFromResource(this, R.array.bazi_sex,
						R.layout.shengchen_my_normal_spinner_item_style);
		adaptersex
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sex.setAdapter(adaptersex);
		sex.setSelection(sex_meg);

		ib.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				mVibrator01.vibrate(50);
				Animation animation = new AlphaAnimation(1, (float) 0.5);
				animation.setDuration(100);
				v.startAnimation(animation);

				animation = new AlphaAnimation((float) 0.5, 1);
				animation.setDuration(100);
				v.startAnimation(animation);

				// isClick is set true right before the check, so the branch runs on every click.
				isClick = true;

				if (isClick) {
					isClick = false;
					// For an ArrayAdapter the selected item id equals the position, so it indexes
					// the parallel string list directly; e.g. year position 79 gives "1980", which
					// parseInt turns into 1980.
					year_str = yearList.get((int) year.getSelectedItemId());
					month_str = monthList
							.get((int) month.getSelectedItemId());
					day_str = dayList.get((int) day.getSelectedItemId());
					hour_str = hourList.get((int) hour.getSelectedItemId());

					// sexList maps position 0 to "1" and position 1 to "0"; this code goes into
					// the request, while sex_s turns the same position into a label.
					sex_str = sexList.get((int) sex.getSelectedItemId());

					put_sex = "性別：" + sex_s[(int) sex.getSelectedItemId()];
					put_gongli = "公曆：" + year_str + "年" + month_str + "月" + day_str
							+ "日" + hour_str + "時";
					Intent intent=new Intent(Bazi.this, BaZi2.class);
					int yearIndex=Integer.parseInt(year_str);
					int monthIndex=Integer.parseInt(month_str);
					int dayIndex=Integer.parseInt(day_str);
					int hourIndex=Integer.parseInt(hour_str);
					intent.putExtra("year", yearIndex);
					intent.putExtra("month", monthIndex);
					intent.putExtra("day", dayIndex);
					intent.putExtra("hour", hourIndex);
					// BaZi2 receives the spinner position (0 for the first entry), not the "1"/"0"
					// code held in sex_str.
					intent.putExtra("sex", sex.getSelectedItemPosition());
					startActivity(intent);
				}
			}
		});

		Button begincv = (Button) findViewById(R.id.goconv);
		begincv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Animation animation = new AlphaAnimation(1, (float) 0.5);
				animation.setDuration(100);
				v.startAnimation(animation);

				animation = new AlphaAnimation((float) 0.5, 1);
				animation.setDuration(100);
				v.startAnimation(animation);

				Intent in = new Intent(Bazi.this, HuangliDetail.class);
				Time now = new Time();
				now.setToNow();
				in.putExtra("mYear", now.year);
				// Time.month counts from 0, so the value is raised by one; for example, March
				// arrives as 2 and is sent as 3.
				in.putExtra("mMonth", now.month + 1);
				in.putExtra("mDay", now.monthDay);
				Bazi.this.startActivity(in);
				// Clearing isPopup stops a fetch running in process() from opening BaziResult.
				isPopup = false;

			}

		});
	}

	/**
	 * Clears the list first, so calling it again gives no duplicates, then fills 1901 through 2013
	 * inclusive, 113 entries.
	 */
	public List<String> setYear(List<String> yearList) {
		yearList.clear();
		for (int i = 1901; i < 2014; i++) {
			yearList.add(String.valueOf(i));
		}
		return yearList;
	}

	public List<String> setMonth(List<String> tagList) {
		tagList.clear();
		tagList.add("1");
		tagList.add("2");
		tagList.add("3");
		tagList.add("4");
		tagList.add("5");
		tagList.add("6");
		tagList.add("7");
		tagList.add("8");
		tagList.add("9");
		tagList.add("10");
		tagList.add("11");
		tagList.add("12");

		return tagList;
	}

	public List<String> setDay(List<String> tagList) {
		tagList.clear();
		tagList.add("1");
		tagList.add("2");
		tagList.add("3");
		tagList.add("4");
		tagList.add("5");
		tagList.add("6");
		tagList.add("7");
		tagList.add("8");
		tagList.add("9");
		tagList.add("10");
		tagList.add("11");
		tagList.add("12");
		tagList.add("13");
		tagList.add("14");
		tagList.add("15");
		tagList.add("16");
		tagList.add("17");
		tagList.add("18");
		tagList.add("19");
		tagList.add("20");
		tagList.add("21");
		tagList.add("22");
		tagList.add("23");
		tagList.add("24");
		tagList.add("25");
		tagList.add("26");
		tagList.add("27");
		tagList.add("28");
		tagList.add("29");
		tagList.add("30");
		tagList.add("31");
		return tagList;
	}

	public List<String> setHour(List<String> tagList) {
		tagList.clear();
		tagList.add("0");
		tagList.add("1");
		tagList.add("2");
		tagList.add("3");
		tagList.add("4");
		tagList.add("5");
		tagList.add("6");
		tagList.add("7");
		tagList.add("8");
		tagList.add("9");
		tagList.add("10");
		tagList.add("11");
		tagList.add("12");
		tagList.add("13");
		tagList.add("14");
		tagList.add("15");
		tagList.add("16");
		tagList.add("17");
		tagList.add("18");
		tagList.add("19");
		tagList.add("20");
		tagList.add("21");
		tagList.add("22");
		tagList.add("23");
		return tagList;
	}

	/**
	 * Index 0 holds "1" and index 1 holds "0", matching the first and second sex spinner
	 * positions.
	 */
	public List<String> setSex(List<String> tagList) {
		tagList.clear();
		tagList.add("1");
		tagList.add("0");

		return tagList;
	}

	/**
	 * Shows the progress views, runs one doGetData call on a worker thread, then reacts on the
	 * main thread through handler. After a failure on the first source, doGetData has already set
	 * isBackup, so process() calls itself once for the second source. If that also fails, isBackup
	 * is false again and a toast is shown.
	 */
	private void process() {
		isPopup = true;
		progressStatus = true;
		progressBar = (ProgressBar) this.findViewById(R.id.progressbar);
		progressBar.setVisibility(View.VISIBLE);
		progress_tv.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			public void run() {
				// doSomeWork always returns false, so this loop body runs exactly once.
				while (progressStatus) {

					progressStatus = doSomeWork();
				}

				handler.post(new Runnable() {
					public void run() {

						progressBar.setVisibility(View.INVISIBLE);
						progress_tv.setVisibility(View.INVISIBLE);

						isClick = true;

						// A result that arrives after isPopup was cleared goes to the else branch;
						// show_comment is non-null there, so only the toast appears.
						if (show_comment != null && isPopup == true) {
							Intent intent = new Intent();
							intent.setClass(Bazi.this,
									BaziResult.class);
							Bundle bundle = new Bundle();
							bundle.putString("show_comment", show_comment);
							bundle.putString("xingbie", put_sex);
							bundle.putString("gongli", put_gongli);
							intent.putExtras(bundle);
							startActivity(intent);
							isPopup = false;
							// Finishing removes this form from the back stack once the result is
							// shown.
							finish();
						} else {
							// Trace: the first attempt fails with isBackup false, so doGetData
							// sets it true and the retry below uses urlManage_2. If the retry also
							// fails, isBackup flips back to false and this branch shows the toast
							// instead.
							if (isBackup && show_comment == null) {
								process();
							} else {
								
								Toast.makeText(Bazi.this,
										getResources().getString(
												R.string.text_data_acquisition_failure),
										Toast.LENGTH_LONG).show();
							}
						}

					}
				});
			}

			private boolean doSomeWork() {

				try {

					doGetData();

				} catch (Exception e) {

					// Exceptions are only printed; show_comment keeps whatever it held before this
					// attempt.
					e.printStackTrace();

				}
				return false;
			}

		}).start();
	}

	/**
	 * Builds a '#'-separated request (user id, "1", fileId, phone model, selections, IMEI). Its
	 * bytes are passed through UtilsTools.encode and appended to URL 9 of the selected URL source,
	 * fetched through the WAP or direct route, and the reply is passed through UtilsTools.decode
	 * into show_comment.
	 */
	private void doGetData() {
		allPostEncodeData = year_str + "," + month_str + "," + day_str + ","
				+ hour_str + "," + sex_str;

		RequestEncode_str = UserId + "#" + "1" + "#" + fileId + "#"
				+ localPhoneType + "#" + allPostEncodeData + "#" + IMEI;

		if (isBackup)
			HTTP_URL = urlManage_2.getURL(9);
		else
			HTTP_URL = urlManage.getURL(9);
		postUrl = HTTP_URL
				+ UtilsTools.encode(RequestEncode_str.getBytes());
		Log.i("posturl", postUrl);

		hConnection = new HttpGetConnection();
		if (isCmwap) {
			result_comment = hConnection.conByCnwap(postUrl);
		} else {
			result_comment = hConnection
					.getContentFromURL(postUrl);
		}

		if (result_comment == null || "".equals(result_comment)) {
			show_comment = null;
			// switch to the other server for the next attempt
			if (!isBackup)
				isBackup = true;
			else
				isBackup = false;
		} else {
			decode_str = UtilsTools.decode(result_comment);
			// new String(bytes, 0, length) uses the platform default charset.
			show_comment = new String(decode_str, 0,
					decode_str.length);

		}

	}
}
