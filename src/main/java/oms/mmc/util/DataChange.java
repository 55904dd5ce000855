/*
 * Maps a zero-based month and day to a zodiac sign number returned as a string.
 */
package oms.mmc.util;

/**
 * 日期换算
 */
public class DataChange {

	/** 各星座起始日（按月，0 为一月）：该日及之后属于下一个星座 */
	private static final int[] START_DAY = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	/**
	 * 星座编号：1 白羊 2 金牛 3 双子 4 巨蟹 5 狮子 6 处女 7 天秤 8 天蝎 9 射手 10 摩羯 11 水瓶 12 双鱼
	 * @param month 月（0 为一月）
	 * @param day 日（0 为一号）
	 */
	public String getStar(int month, int day) {
		// 一月上旬为摩羯(10)，一月 20 日起为水瓶(11)
		int star = (month + 9) % 12 + 1;
		// For example month 2, day 20 (March 21): the start is (2 + 9) % 12 + 1 = 12, and since 21
		// >= 21 it moves to 12 % 12 + 1 = 1.
		if (day + 1 >= START_DAY[month]) {
			star = star % 12 + 1;
		}
		return String.valueOf(star);
	}
}
