/*
 * Stand-in for the ZiWei app's (紫微斗數) oms.mmc.fortunetelling.independent.ziwei.provider.PayData,
 * which is another app's code: one bought item, and the bit codes / item names an order code maps to.
 */
package oms.mmc.fortunetelling.independent.ziwei.provider;

public class PayData {

	public static final int[] PAY_KEY_CODE = new int[] { 1, 2, 4, 8 };
	public static final String[] PAY_KEY_ITEMS = new String[] { "ming_pan", "liu_nian", "da_xian", "liu_yue" };

	final boolean mPayed;

	public PayData(boolean payed) {
		mPayed = payed;
	}
}
