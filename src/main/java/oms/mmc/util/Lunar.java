/*
 * Holds one converted date, filled field by field by LunarCalendarConvert.solarToLundar, and turns
 * its numbers into Chinese text. The cyclical fields are 60-cycle indices with 0 for 甲子.
 * getCyclicalString takes the stem from index % 10 and the branch from index % 12.
 */
package oms.mmc.util;

/**
 * 农历日期与八字干支, 由 LunarCalendarConvert.solarToLundar 算出。
 * 文字为简体 (调用者按语言再转繁体)。
 */
public class Lunar {

	static final String[] TIAN_GAN = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };

	static final String[] DI_ZHI = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };

	static final String[] MONTH_NAMES = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };

	static final String[] DAY_NAMES = { "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
			"十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
			"廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十" };

	// 公历年月, 及出生时刻 (北京时间 1970-01-01 起的天数, 带小时)
	int solarYear, solarMonth;
	double time;

	// 农历年月日, isLeap 为闰月
	int lunarYear, lunarMonth, lunarDay;
	boolean isLeap;

	// 八字干支序号 (0 为甲子): 年以立春的时刻分, 月以节的时刻分, 日 (23 时起算次日), 时
	int cyclicalYear, cyclicalMonth, cyclicalDay, cyclicalTime;

	/**
	 * 农历年 (以正月初一分) 的干支
	 */
	public String getLunarYearString() {
		// 1864 maps to index 0, e.g. 1984: (1984 − 1864) % 60 = 0 → 甲子. The extra + 60 keeps years
		// before 1864 non-negative.
		return getCyclicalString(((lunarYear - 1864) % 60 + 60) % 60);
	}

	/**
	 * 农历月, 闰月前加"闰"
	 */
	public String getLunarMonthString() {
		// lunarMonth must be 1 to 12 and lunarDay 1 to 30; other values throw
		// ArrayIndexOutOfBoundsException.
		return (isLeap ? "闰" : "") + MONTH_NAMES[lunarMonth - 1] + "月";
	}

	public String getLunarDayString() {
		return DAY_NAMES[lunarDay - 1];
	}

	/**
	 * 时辰; cyclical 为 true 时带天干 (如"辛卯时"), 否则只有地支 (如"卯时")
	 */
	public String getLunarTimeString(boolean cyclical) {
		return (cyclical ? getCyclicalString(cyclicalTime) : DI_ZHI[cyclicalTime % 12]) + "时";
	}

	/**
	 * 六十甲子序号 (0 为甲子) 转干支
	 */
	public static String getCyclicalString(int index) {
		// e.g. index 27: 27 % 10 = 7 → 辛, 27 % 12 = 3 → 卯, giving 辛卯. A negative index throws.
		return TIAN_GAN[index % 10] + DI_ZHI[index % 12];
	}
}
