/*
 * The constructor builds eight ten-year luck periods from a Lunar chart and fills two parallel
 * arrays: each period's sexagenary index and its starting solar year.
 */
package oms.mmc.util;

/**
 * 大运: 从月柱起, 阳年男命、阴年女命顺排, 其余逆排;
 * 起运按出生时刻到下一个 (顺排) 或上一个 (逆排) 节的整天数, 三天折一年。
 */
public class DaYun {

	private static final int COUNT = 8;

	private int[] cyclicaYears = new int[COUNT];

	private int[] years = new int[COUNT];

	/**
	 * @param male 1 为男命, 0 为女命
	 */
	public DaYun(Lunar lunar, int male) {
		// Even year indices are yang, so the order runs forward when yang matches male.
		boolean forward = (lunar.cyclicalYear % 2 == 0) == (male == 1);
		// For example solarYear 1990, solarMonth 5 and 9 days give (4 + 36) / 12 = 3, so the
		// periods start in 1993, 2003 and so on.
		int days = (int) Math.abs(LunarCalendarConvert.jieTime(lunar.time, lunar.solarYear, forward) - lunar.time);
		// 一天折四个月
		int startYear = lunar.solarYear + (lunar.solarMonth - 1 + days * 4) / 12;
		for (int i = 0; i < COUNT; i++) {
			// Adding 60 after % keeps backward steps within 0 to 59; month index 0 with i 0 gives
			// 59.
			cyclicaYears[i] = ((lunar.cyclicalMonth + (forward ? i + 1 : -i - 1)) % 60 + 60) % 60;
			years[i] = startYear + i * 10;
		}
	}

	/**
	 * 各步大运的干支序号
	 */
	public int[] getDaYunCyclicaYears() {
		return cyclicaYears;
	}

	/**
	 * 各步大运起运的公历年
	 */
	public int[] getDaYunYears() {
		return years;
	}
}
