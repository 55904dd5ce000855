/*
 * Collects a birth date and hour from a lunar date-time popup and a sex from a radio group, then
 * opens BaZi2 with the same integer extras that Bazi sends. The start values come from the
 * "suanming" preferences with defaults of 1980, 6, 6 and 6. onDateSet receives the picker's
 * choice, stores it in the fields and refreshes the button label. Both buttons share the onClick
 * handler. Nothing here writes the values back to the preferences.
 */
package oms.mmc.fortunetelling;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.ui.base.ThemeControlActivity;
import oms.mmc.widget.LunarDataTimePopupWindow;
import oms.mmc.widget.LunarDateTimeView;

public class BaziNew extends ThemeControlActivity implements View.OnClickListener, LunarDateTimeView.OnDateSetListener {

	Button btSelectTime;
	Button btSumbit;
	Button btsex;
	/**
	 * Created with this activity as both context and date listener, so picks arrive through
	 * onDateSet.
	 */
	LunarDataTimePopupWindow mLunarDataTime;
	SharedPreferences sp;
	RadioGroup mRadioGroup;
	int mYear,mMonth,mDay,mHours;
	/**
	 * 0 when radio_man is checked; 1 for any other checked id.
	 */
	int mSex;
	
	@Override
	public void setTitleViewOrText(TextView titleTextView) {
		titleTextView.setText(R.string.bazi_app_name);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bazi_new);
		mSex = 0;
		mLunarDataTime=new LunarDataTimePopupWindow(this,this);
		btSelectTime=(Button) findViewById(R.id.bt_selecttime);
		btSumbit=(Button) findViewById(R.id.submitBt);
		sp=getSharedPreferences("suanming", MODE_PRIVATE);
		mRadioGroup=(RadioGroup) findViewById(R.id.radioGroup1);
		
		// Defaults give "1980, 6, 6, 6" when nothing is saved.
		mYear=sp.getInt("mYear", 1980);
		mMonth=sp.getInt("mMonth", 6);
		mDay=sp.getInt("mDay", 6);
		mHours=sp.getInt("mHours", 6);
		
		setDatatime();
		btSelectTime.setOnClickListener(this);
		btSumbit.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				switch (checkedId) {
				case R.id.radio_man:
					System.out.println("====0==== ");
					mSex = 0;
					break;
				// Any id other than radio_man, including -1 when the group is cleared, counts as
				// 1.
				default:
					System.out.println("====1==== ");
					mSex = 1;
					break;
				}
			}
		});
	
		
		
	}
	
	public void setDatatime(){
		// The format resource takes year, month, day and hour in that order; with the defaults it
		// receives 1980, 6, 6, 6.
		String datatime=String.format(getString(R.string.datetimefomat), mYear,mMonth,mDay,mHours);
		btSelectTime.setText(datatime);
		
	}
	
	@Override
	public void onDateSet(LunarDateTimeView picker, int newDateMode, int year,
			int month, int day, int hour, String timezonesID) {
		// The date mode and time zone id from the picker are ignored; only the four numbers are
		// kept.
		mYear=year;
		mMonth=month;
		mDay=day;
		mHours=hour;
		setDatatime();
	}
	
	@Override
	public void onClick(View v) {
		// Views are compared by identity because both buttons use this one listener.
		if(v==btSelectTime){
			mLunarDataTime.showAtLocation((View) findViewById(R.id.bg), Gravity.BOTTOM, 0, 0);
		}
		if(v==btSumbit){
			Intent intent=new Intent(this,BaZi2.class);
			intent.putExtra("year",mYear);
			intent.putExtra("month", mMonth);
			intent.putExtra("day", mDay);
			intent.putExtra("hour", mHours);
			intent.putExtra("sex", mSex);
			startActivity(intent);
		}
	}
	
}
