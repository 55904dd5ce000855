/*
 * Stand-in for the naming app's (起名解名) pay record store oms.mmc.naming.modul.UserPayRecord,
 * which is another app's code: keeps the bought items per birth time in preferences.
 */
package oms.mmc.naming.modul;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPayRecord {

	public static class PayRecord {
		boolean lucky;
		boolean recommend;
		boolean optional;

		public void setBuyedLucky(boolean b) {
			lucky = b;
		}

		public void setBuyedRecommend(boolean b) {
			recommend = b;
		}

		public void setBuyedOptional(boolean b) {
			optional = b;
		}
	}

	private final SharedPreferences mSP;

	public UserPayRecord(Context context) {
		mSP = context.getSharedPreferences("naming_pay_record", Context.MODE_PRIVATE);
	}

	public void setRecord(long birth, PayRecord record) {
		mSP.edit().putBoolean(birth + "_lucky", record.lucky)
				.putBoolean(birth + "_recommend", record.recommend)
				.putBoolean(birth + "_optional", record.optional).commit();
	}
}
