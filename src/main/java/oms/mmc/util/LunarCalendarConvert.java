/*
 * Converts a Gregorian date and hour into a Lunar. The date becomes a UTC day count from
 * 1970-01-01, which is walked through LUNAR_INFO year by year and then month by month to reach the
 * lunar year, month and day. The same count plus the hour gives the pillars. Year and month are
 * compared with solar-term moments from jieTime, which refines sunLongitude, while day and hour
 * are modular arithmetic. Inputs must fall within the table's years, since every lookup indexes
 * LUNAR_INFO by y − 1900.
 */
package oms.mmc.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 公历转农历, 并排出八字的年月日时干支。
 * 农历用 1900-2100 年的月份表, 节按太阳视黄经 (立春 315 度起每 30 度) 算到时刻 (北京时间)。
 */
public class LunarCalendarConvert {

	/**
	 * 1900-2100 年每年一项: 低 4 位为闰月月份 (0 无闰), 第 5-16 位 (0x8000 起) 依次为正月至十二月是否大月 (30 天),
	 * 第 17 位 (0x10000) 为闰月是否大月
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
			0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
			0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
			0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
			0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050
			0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060
			0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090
			0x0d520 }; // 2100

	/**
	 * Milliseconds per day, for turning calendar millis into day counts.
	 */
	private static final long DAY = 86400000L;

	/**
	 * 公历 (hour 0-23) 转农历与八字干支
	 */
	public static Lunar solarToLundar(int year, int month, int day, int hour) {
		// In UTC a date's midnight is an exact multiple of DAY, so the division gives a whole day
		// count with no zone offset.
		Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		cal.clear();
		cal.set(year, month - 1, day);
		int epochDay = (int) (cal.getTimeInMillis() / DAY);

		Lunar lunar = new Lunar();
		lunar.solarYear = year;
		lunar.solarMonth = month;
		// e.g. hour 12 adds 0.5. time is compared with jieTime's Beijing-time counts, so the hour
		// is read as Beijing time.
		lunar.time = epochDay + hour / 24.0;

		// 1900-01-31 为农历 1900 年正月初一
		int offset = epochDay + 25537;
		int y = 1900;
		// Whole lunar years are taken away until offset fits inside year y, which leaves a 0-based
		// day of the year.
		while (offset >= yearDays(y)) {
			offset -= yearDays(y);
			y++;
		}
		int leap = leapMonth(y);
		int m = 1;
		boolean isLeap = false;
		// After month leap comes its leap month (isLeap true), and then m moves on; with leap 4
		// the order is 1, 2, 3, 4, leap 4, 5. When the loop ends, offset is the 0-based day in the
		// month found.
		while (offset >= (isLeap ? leapDays(y) : monthDays(y, m))) {
			offset -= isLeap ? leapDays(y) : monthDays(y, m);
			if (!isLeap && m == leap) {
				isLeap = true;
			} else {
				isLeap = false;
				m++;
			}
		}
		lunar.lunarYear = y;
		lunar.lunarMonth = m;
		lunar.isLeap = isLeap;
		lunar.lunarDay = offset + 1;

		// 年柱以立春的时刻分, 月柱以每月的节的时刻分
		int sYear = cal.get(Calendar.YEAR);
		int sMonth = cal.get(Calendar.MONTH);
		// Before that year's 立春 (term 1) the pillar still belongs to the previous year.
		// Subtracting 1864 makes 1864 index 0, as in Lunar.
		lunar.cyclicalYear = ((lunar.time >= jieTime(sYear, 1) ? sYear : sYear - 1) - 1864) % 60;
		int cMonth = (sYear - 1900) * 12 + sMonth + 12;
		// sMonth is 0-based and term n falls in month n, so once this month's term has passed the
		// count moves to the next pillar. e.g. January 1900 after 小寒: 0 + 0 + 12 + 1 = 13 → 丁丑.
		if (lunar.time >= jieTime(sYear, sMonth))
			cMonth++;
		lunar.cyclicalMonth = cMonth % 60;
		// 23 时起为次日子时; 1970-01-01 为辛巳日
		lunar.cyclicalDay = ((epochDay + (hour >= 23 ? 1 : 0) + 17) % 60 + 60) % 60;
		// The day index above is 17 at epochDay 0, which is 辛巳 (17 % 10 = 7, 17 % 12 = 5). zhi
		// maps hours to branches: 23 and 0 → 0 (子), 1–2 → 1 (丑), 11–12 → 6 (午).
		int zhi = (hour + 1) / 2 % 12;
		// The stem of the 子 hour starts at (day stem % 5) × 2, then steps with zhi.
		int gan = (lunar.cyclicalDay % 5 * 2 + zhi) % 10;
		// (6·gan − 5·zhi) mod 60 is the cycle index whose % 10 is gan and whose % 12 is zhi. e.g.
		// day 辛巳 (17) at hour 3: zhi 2, gan (2·2 + 2) % 10 = 6, index (36 − 10) % 60 = 26 → 庚寅.
		lunar.cyclicalTime = ((6 * gan - 5 * zhi) % 60 + 60) % 60;
		return lunar;
	}

	/**
	 * y 年第 n 个节 (0 小寒, 1 立春 ... 11 大雪) 的时刻, 北京时间 1970-01-01 起的天数
	 */
	static double jieTime(int y, int n) {
		// Starts at UTC midnight on the 6th of month n, near where term n falls.
		Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		cal.clear();
		cal.set(y, n, 6);
		double t = cal.getTimeInMillis() / (double) DAY;
		// Each pass adds, in days, the gap to the target longitude 285 + 30n (285 for 小寒, 315 for
		// 立春), wrapped into −180..180. This works because the sun moves about one degree a day.
		// After five passes, + 8/24 shifts the result to Beijing time.
		for (int i = 0; i < 5; i++)
			t += ((285 + 30 * n - sunLongitude(t)) % 360 + 540) % 360 - 180;
		return t + 8 / 24.0;
	}

	/**
	 * 太阳视黄经 (度, 低精度公式, 约 0.01 度), t 为 UTC 1970-01-01 起的天数
	 */
	private static double sunLongitude(double t) {
		// c is time in Julian centuries of 36525 days. The result is not reduced to 0–360; the
		// wrap in jieTime absorbs whole turns.
		double c = (t - 10957.5) / 36525;
		double m = Math.toRadians(357.52911 + 35999.05029 * c - 0.0001537 * c * c);
		double l = 280.46646 + 36000.76983 * c + 0.0003032 * c * c
				+ (1.914602 - 0.004817 * c - 0.000014 * c * c) * Math.sin(m)
				+ (0.019993 - 0.000101 * c) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
		// The last terms correct for aberration and nutation, giving the apparent rather than the
		// true longitude.
		return l - 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * c));
	}

	/**
	 * time 之后 (next) 或之时及之前最近的"节"的时刻
	 */
	static double jieTime(double time, int year, boolean next) {
		// Scans the 36 terms of year − 1 to year + 1. If none qualifies, the starting
		// ±Double.MAX_VALUE is returned.
		double found = next ? Double.MAX_VALUE : -Double.MAX_VALUE;
		for (int y = year - 1; y <= year + 1; y++) {
			for (int n = 0; n < 12; n++) {
				double t = jieTime(y, n);
				if (next ? (t > time && t < found) : (t <= time && t > found))
					found = t;
			}
		}
		return found;
	}

	private static int yearDays(int y) {
		// 348 is twelve 29-day months. The twelve masks 0x8000 down to 0x10 each add a day for a
		// 30-day month, and the leap month's length is added last.
		int sum = 348;
		for (int i = 0x8000; i > 0x8; i >>= 1)
			sum += (LUNAR_INFO[y - 1900] & i) != 0 ? 1 : 0;
		return sum + leapDays(y);
	}

	private static int leapMonth(int y) {
		return LUNAR_INFO[y - 1900] & 0xf;
	}

	private static int leapDays(int y) {
		if (leapMonth(y) == 0)
			return 0;
		return (LUNAR_INFO[y - 1900] & 0x10000) != 0 ? 30 : 29;
	}

	private static int monthDays(int y, int m) {
		// 0x10000 >> m picks month m's bit: m = 1 → 0x8000, m = 12 → 0x10.
		return (LUNAR_INFO[y - 1900] & (0x10000 >> m)) != 0 ? 30 : 29;
	}
}
