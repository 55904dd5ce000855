/*
 * The constructor converts the solar birth time to a Lunar once, keeps the four sexagenary indices
 * (0 to 59) and counts the elements of their stems and branches. Each analysis method reduces
 * those indices to a stem (index % 10), a branch (index % 12) or an element count, and uses that
 * number as an index into a string-array resource. Results pass through conv, so the language
 * argument picks the script.
 */
package oms.mmc.util;

import android.content.Context;

import oms.mmc.fortunetelling_gm1.R;

/**
 * 八字排盘与分析: 排出年月日时四柱, 按日干、日支、月干十神、五行多寡等取对应的解说。
 * 解说取自字符串数组, 以天干 / 地支 / 五行 / 十神为下标。
 * language 为 1 时原样返回, 否则转为繁体。
 */
public class BaZiTest {

	// 天干的五行: 木 0, 火 1, 土 2, 金 3, 水 4
	private static final int[] GAN_WX = { 0, 0, 1, 1, 2, 2, 3, 3, 4, 4 };

	// 地支的五行
	private static final int[] ZHI_WX = { 4, 2, 0, 0, 2, 1, 1, 2, 3, 3, 2, 4 };

	private Context context;

	private Lunar lunar;

	// 年月日时四柱的干支序号
	private int[] pillars;

	// 八字中五行各有几个
	private int[] wuxingCount = new int[5];

	public BaZiTest(Context context, int year, int month, int day, int hour, int sex) {
		this.context = context;
		lunar = LunarCalendarConvert.solarToLundar(year, month, day, hour);
		pillars = new int[] { lunar.cyclicalYear, lunar.cyclicalMonth, lunar.cyclicalDay, lunar.cyclicalTime };
		for (int p : pillars) {
			// Each pillar adds one stem and one branch, so the counts always sum to 8; for example
			// index 6 adds metal (stem 6) and fire (branch 6).
			wuxingCount[GAN_WX[p % 10]]++;
			wuxingCount[ZHI_WX[p % 12]]++;
		}
	}

	/**
	 * 年、月、日、时四柱
	 */
	public String[] getBaZi() {
		String[] bazi = new String[4];
		for (int i = 0; i < 4; i++)
			bazi[i] = Lunar.getCyclicalString(pillars[i]);
		return bazi;
	}

	/**
	 * 日主及其五行, 如"庚金"
	 */
	public String getDayZhiWuXing() {
		return Lunar.TIAN_GAN[dayGan()] + text(R.array.bazi_wuxing, GAN_WX[dayGan()]);
	}

	/**
	 * 日主五行的解说
	 */
	public String getWuXingExplain() {
		return text(R.array.bazi_wxingTexts, GAN_WX[dayGan()]);
	}

	/**
	 * 日干心性, 按日干
	 */
	public String[] getRiGanXinXing(int language) {
		return new String[] { conv(language, text(R.array.bazi_rigan_xinxing, dayGan())) };
	}

	/**
	 * 性格分析, 按八字中最旺的五行
	 */
	public String[] getXingGeFenXi(int language) {
		// Ties keep the lower element index, because only a strictly larger count replaces it.
		int most = 0;
		for (int i = 1; i < 5; i++)
			if (wuxingCount[i] > wuxingCount[most])
				most = i;
		return new String[] { conv(language, text(R.array.bazi_xingge_fenxi, most)) };
	}

	/**
	 * 爱情分析, 按日支 (夫妻宫)
	 */
	public String getAiQingFenXi(int language) {
		return conv(language, text(R.array.bazi_aiqing_fenxi, pillars[2] % 12));
	}

	/**
	 * 事业分析, 按月干对日干的十神
	 */
	public String getShiYeFenXi(int language) {
		int gan = pillars[1] % 10;
		// Elements are in generating order, so the difference mod 5 gives 0 same, 1 produced by
		// the day master, 2 controlled by it, 3 controlling it, 4 producing it; for example day
		// stem 0 and month stem 7 give (3 - 0 + 5) % 5 = 3, the polarities differ, so the index is
		// 3 * 2 + 1 = 7.
		int relation = (GAN_WX[gan] - GAN_WX[dayGan()] + 5) % 5;
		// 比肩 劫财 食神 伤官 偏财 正财 七杀 正官 偏印 正印
		int shiShen = relation * 2 + (gan % 2 == dayGan() % 2 ? 0 : 1);
		return conv(language, text(R.array.bazi_shiye_fenxi, shiShen));
	}

	/**
	 * 财运分析, 按财星 (日主所克的五行) 在八字中的个数, 三个及以上同论
	 */
	public String getCaiYunFenXi(int language) {
		// The element two steps on is the one the day master controls, for example wood (0) gives
		// earth (2); counts above 3 all use index 3.
		int count = wuxingCount[(GAN_WX[dayGan()] + 2) % 5];
		return conv(language, text(R.array.bazi_caiyun_fenxi, Math.min(count, 3)));
	}

	/**
	 * 健康分析, 按八字中最弱的五行
	 */
	public String getJianKangFenXi(int language) {
		// As in getXingGeFenXi, ties keep the lower index.
		int least = 0;
		for (int i = 1; i < 5; i++)
			if (wuxingCount[i] < wuxingCount[least])
				least = i;
		return conv(language, text(R.array.bazi_jiankang_fenxi, least));
	}

	/**
	 * 命造简批: 五行个数, 及所缺五行
	 */
	public String[] getMingZaoJianPi() {
		String[] names = context.getResources().getStringArray(R.array.bazi_wuxing);
		String count = "";
		String que = "";
		for (int i = 0; i < 5; i++) {
			// Each name is followed by its count, separated by spaces with none after the last;
			// names with a count of 0 are gathered into que.
			count += names[i] + wuxingCount[i] + (i == 4 ? "" : " ");
			if (wuxingCount[i] == 0)
				que += names[i];
		}
		return new String[] { count,
				que.length() == 0 ? context.getString(R.string.bazi_wuxing_quan) : context.getString(R.string.bazi_wuxing_que, que) };
	}

	/**
	 * 日、月、时命理, 按农历生日、生月、时辰
	 * 
	 * @param lunarDate {农历日, 农历月, 时辰}, 即 Lunar 的 getLunarDayString, getLunarMonthString,
	 *            getLunarTimeString 所返回的
	 */
	public String[] getRiYueShiMingLi(int language, String[] lunarDate) {
		int day = java.util.Arrays.asList(Lunar.DAY_NAMES).indexOf(lunarDate[0]);
		// The leap and month markers are stripped, so a leap month uses the same entry as the
		// ordinary month.
		int month = java.util.Arrays.asList(Lunar.MONTH_NAMES).indexOf(lunarDate[1].replace("闰", "").replace("月", ""));
		// The second-to-last character of the time string is taken as the branch; a string not
		// found in these tables gives -1, and the array lookup then throws
		// ArrayIndexOutOfBoundsException.
		int time = java.util.Arrays.asList(Lunar.DI_ZHI).indexOf(lunarDate[2].substring(lunarDate[2].length() - 2, lunarDate[2].length() - 1));
		return new String[] { conv(language, text(R.array.bazi_riming, day)),
				conv(language, text(R.array.bazi_yueming, month)),
				conv(language, text(R.array.bazi_shiming, time)) };
	}

	private int dayGan() {
		return pillars[2] % 10;
	}

	private String text(int arrayId, int index) {
		// Loads the whole array again on every call.
		return context.getResources().getStringArray(arrayId)[index];
	}

	private String conv(int language, String str) {
		return language == 1 ? str : FontConversion.simpleToCompl(str);
	}
}
