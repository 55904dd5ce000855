/*
 * Robolectric tests of the lunar calendar and BaZi code. lunar converts a solar date and hour
 * through LunarCalendarConvert and joins the year, month, day and hour strings. pillars joins the
 * four pillars of BaZiTest with spaces. The cases check the month table, the turns at 立春 and at 23
 * o'clock, and DaYun's direction and start years.
 */
package oms.mmc.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaziCalendarTest {

	private static String lunar(int y, int m, int d, int h) {
		Lunar l = LunarCalendarConvert.solarToLundar(y, m, d, h);
		return l.getLunarYearString() + l.getLunarMonthString() + l.getLunarDayString() + l.getLunarTimeString(true);
	}

	private static String pillars(int y, int m, int d, int h) {
		return String.join(" ", new BaZiTest(RuntimeEnvironment.getApplication(), y, m, d, h, 0).getBaZi());
	}

	/** The month table: leap months (2020 leap 4th, 2033 leap 11th), 2060's 29-day third month, the year turning at new year. */
	@Test
	public void lunarDatesFromTheMonthTable() {
		// 2020-05-23 is the first day of the leap fourth month.
		assertEquals("庚子闰四月初一甲午时", lunar(2020, 5, 23, 12));
		assertEquals("庚辰四月初一戊午时", lunar(2060, 4, 30, 12));
		assertEquals("癸丑闰冬月初一庚子时", lunar(2033, 12, 22, 0));
		// On 2024-02-04 it is still 癸卯 until the new year on 2024-02-10.
		assertEquals("癸卯腊月廿五戊午时", lunar(2024, 2, 4, 12));
		assertEquals("甲辰正月初一庚午时", lunar(2024, 2, 10, 12));
	}

	/** Year and month pillars turn at the moment of 立春 (1980-02-05 00:09, 1984-02-04 23:18), not at new year; the day pillar turns at 23 o'clock. */
	@Test
	public void pillarsTurnAtLichunAndAtTheZiHour() {
		// Noon on 1980-02-04 falls before 立春 at 02-05 00:09, so the year is still 己未 and the month
		// 丁丑.
		assertEquals("己未 丁丑 丁未 丙午", pillars(1980, 2, 4, 12));
		// 22:00 on 1984-02-04 falls before 23:18, so the year is still 癸亥.
		assertEquals("癸亥 乙丑 戊辰 癸亥", pillars(1984, 2, 4, 22));
		assertEquals("甲子 丙寅 己巳 庚午", pillars(1984, 2, 5, 12));
		assertEquals("己卯 丙子 戊午 癸亥", pillars(2000, 1, 1, 22));
		// At 23:00 the day has already turned from 戊午 to 己未, and the hour is 甲子.
		assertEquals("己卯 丙子 己未 甲子", pillars(2000, 1, 1, 23));
	}

	/** 庚 year: a man goes forward (next jie 小暑, 31 days), a woman backward (芒种 the day before, 1 day). */
	@Test
	public void daYunDirectionAndStart() {
		Lunar l = LunarCalendarConvert.solarToLundar(1980, 6, 6, 6);
		DaYun man = new DaYun(l, 1);
		// The man's list starts one step after the month pillar 壬午 (癸未); index 7 is seven steps
		// further on, at 庚寅.
		assertEquals("癸未", Lunar.getCyclicalString(man.getDaYunCyclicaYears()[0]));
		assertEquals("庚寅", Lunar.getCyclicalString(man.getDaYunCyclicaYears()[7]));
		assertEquals(1990, man.getDaYunYears()[0]);
		// Decades ten years apart: 1990 + 7 × 10 = 2060.
		assertEquals(2060, man.getDaYunYears()[7]);
		DaYun woman = new DaYun(l, 0);
		// The woman's list goes backward one step from 壬午, to 辛巳.
		assertEquals("辛巳", Lunar.getCyclicalString(woman.getDaYunCyclicaYears()[0]));
		assertEquals(1980, woman.getDaYunYears()[0]);
	}
}
