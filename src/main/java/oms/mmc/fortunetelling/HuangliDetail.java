/*
 * Shows one date given in the intent in both Gregorian and lunar form. Missing extras default to
 * 2000-1-1.
 */
package oms.mmc.fortunetelling;

import android.os.Bundle;
import android.widget.TextView;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.ui.base.ThemeControlActivity;
import oms.mmc.util.FontConversion;
import oms.mmc.util.Lunar;
import oms.mmc.util.LunarCalendarConvert;

/**
 * 黄历: 显示 mYear / mMonth / mDay 的公历和农历日期
 */
public class HuangliDetail extends ThemeControlActivity {

	@Override
	public void setTitleViewOrText(TextView titleTextView) {
		titleTextView.setText(R.string.huangli_app_name);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huangli_detail);
		int year = getIntent().getIntExtra("mYear", 2000);
		int month = getIntent().getIntExtra("mMonth", 1);
		int day = getIntent().getIntExtra("mDay", 1);
		((TextView) findViewById(R.id.gongli)).setText(getString(R.string.bazi_yangli) + "：" + year
				+ getString(R.string.bazi_year1) + month + getString(R.string.bazi_month1) + day + getString(R.string.bazi_day1));

		// The hour is fixed at 12, so the lunar date is that of midday on the given day.
		Lunar lunar = LunarCalendarConvert.solarToLundar(year, month, day, 12);
		String lunarText = lunar.getLunarYearString() + getString(R.string.bazi_year1) + lunar.getLunarMonthString()
				+ lunar.getLunarDayString();
		// Unlike DateWidget, the whole lunar text, year suffix included, passes through
		// simpleToCompl.
		if (Integer.parseInt(getString(R.string.language)) != 1) {
			lunarText = FontConversion.simpleToCompl(lunarText);
		}
		((TextView) findViewById(R.id.huangli)).setText(getString(R.string.bazi_yinli) + "：" + lunarText);
	}
}
