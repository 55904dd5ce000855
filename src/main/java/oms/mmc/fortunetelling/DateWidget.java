/*
 * Shows today's Gregorian date and its lunar date on one tab. The lunar year string is converted
 * with FontConversion.simpleToCompl unless the language resource parses to 1.
 */
package oms.mmc.fortunetelling;

import android.os.Bundle;
import android.widget.TextView;

import java.util.Calendar;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.ui.base.ScrollChildActivity;
import oms.mmc.util.FontConversion;
import oms.mmc.util.Lunar;
import oms.mmc.util.LunarCalendarConvert;

/**
 * 黄历标签: 今天的公历和农历日期
 */
public class DateWidget extends ScrollChildActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_layout);
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so one is added; for example, a value of 0 is shown as 1.
		int month = now.get(Calendar.MONTH) + 1;
		int day = now.get(Calendar.DAY_OF_MONTH);
		((TextView) findViewById(R.id.date)).setText(year + getString(R.string.bazi_year1) + month
				+ getString(R.string.bazi_month1) + day + getString(R.string.bazi_day1));

		// The current hour is passed too, so the lunar date is computed for this hour.
		Lunar lunar = LunarCalendarConvert.solarToLundar(year, month, day, now.get(Calendar.HOUR_OF_DAY));
		String lunarYear = lunar.getLunarYearString();
		// Only the year part is converted here; the month and day strings are used as returned.
		if (Integer.parseInt(getString(R.string.language)) != 1) {
			lunarYear = FontConversion.simpleToCompl(lunarYear);
		}
		((TextView) findViewById(R.id.date_text)).setText(getString(R.string.text_nongli) + lunarYear
				+ getString(R.string.bazi_year1) + lunar.getLunarMonthString() + lunar.getLunarDayString());
	}
}
