/*
 * Builds a vertical form with three children in this order: a row of four number pickers for year,
 * month, day and hour, a text line with the lunar reading of that choice, and an OK button. Every
 * picker change runs update, which bounds the day wheel by the chosen month and rewrites the lunar
 * text. OK hands the four values, the solar mode and the default time zone id to the listener.
 */
package oms.mmc.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import oms.mmc.util.Lunar;
import oms.mmc.util.LunarCalendarConvert;

/**
 * 选公历年、月、日、时, 下方显示对应的农历, 按确定后交给 OnDateSetListener。
 */
public class LunarDateTimeView extends LinearLayout {

	/**
	 * 日期类型: 公历
	 */
	public static final int DATE_MODE_SOLAR = 0;

	public interface OnDateSetListener {
		void onDateSet(LunarDateTimeView picker, int newDateMode, int year, int month, int day, int hour, String timezonesID);
	}

	NumberPicker yearPicker, monthPicker, dayPicker, hourPicker;

	TextView lunarText;

	public LunarDateTimeView(Context context, final OnDateSetListener listener) {
		super(context);
		setOrientation(VERTICAL);
		LinearLayout wheels = new LinearLayout(context);
		Calendar now = Calendar.getInstance();
		yearPicker = addPicker(wheels, 1901, 2099, now.get(Calendar.YEAR));
		// The pickers start at the current time; Calendar months are zero-based, hence the +1 for
		// the 1 to 12 wheel.
		monthPicker = addPicker(wheels, 1, 12, now.get(Calendar.MONTH) + 1);
		dayPicker = addPicker(wheels, 1, 31, now.get(Calendar.DAY_OF_MONTH));
		hourPicker = addPicker(wheels, 0, 23, now.get(Calendar.HOUR_OF_DAY));
		addView(wheels);
		lunarText = new TextView(context);
		addView(lunarText);
		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				listener.onDateSet(LunarDateTimeView.this, DATE_MODE_SOLAR, yearPicker.getValue(), monthPicker.getValue(),
						dayPicker.getValue(), hourPicker.getValue(), TimeZone.getDefault().getID());
			}
		});
		addView(ok);
		// This must run after lunarText exists, since update writes to it; it also trims the day
		// wheel to the current month.
		update();
	}

	private NumberPicker addPicker(LinearLayout parent, int min, int max, int value) {
		NumberPicker picker = new NumberPicker(getContext());
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				update();
			}
		});
		parent.addView(picker);
		return picker;
	}

	/**
	 * 日数随年月变, 并刷新农历
	 */
	void update() {
		// GregorianCalendar takes a zero-based month, so month 2 of a leap year gives 29 days.
		// NumberPicker lowers a day above the new maximum, so the conversion below never sees day
		// 31 in a 30-day month.
		dayPicker.setMaxValue(new GregorianCalendar(yearPicker.getValue(), monthPicker.getValue() - 1, 1)
				.getActualMaximum(Calendar.DAY_OF_MONTH));
		Lunar lunar = LunarCalendarConvert.solarToLundar(yearPicker.getValue(), monthPicker.getValue(),
				dayPicker.getValue(), hourPicker.getValue());
		lunarText.setText(lunar.getLunarYearString() + "年" + lunar.getLunarMonthString() + lunar.getLunarDayString() + " "
				+ lunar.getLunarTimeString(false));
	}
}
