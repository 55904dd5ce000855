/*
 * Stand-in for the naming app's (起名解名) user store oms.mmc.naming.provider.UserProvider,
 * which is another app's code: appends each user as a line in preferences.
 */
package oms.mmc.naming.provider;

import android.content.Context;
import android.content.SharedPreferences;

import oms.mmc.naming.modul.UserInfo;

public class UserProvider {

	private final SharedPreferences mSP;

	public UserProvider(Context context) {
		mSP = context.getSharedPreferences("naming_users", Context.MODE_PRIVATE);
	}

	public void addUserInfo(UserInfo ui) {
		int count = mSP.getInt("count", 0);
		String line = new String(ui.name.familyName) + new String(ui.name.givenName) + "|" + ui.sex + "|"
				+ ui.address.provinceId + "," + ui.address.cityId + "," + ui.address.districtId + "|"
				+ ui.birthDay.dateType + "|" + ui.birthDay.dateTime;
		mSP.edit().putString("user" + count, line).putInt("count", count + 1).commit();
	}
}
