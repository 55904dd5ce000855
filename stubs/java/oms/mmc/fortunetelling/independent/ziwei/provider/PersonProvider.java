/*
 * Stand-in for the ZiWei app's (紫微斗數) oms.mmc.fortunetelling.independent.ziwei.provider.PersonProvider,
 * which is another app's code: a person's key from its data and bought items, kept in preferences by name.
 */
package oms.mmc.fortunetelling.independent.ziwei.provider;

import android.content.Context;

import java.util.TreeSet;

public class PersonProvider {

	public static String getPersonKey(Person p) {
		return p.mName + "|" + p.mGender + "|" + p.mType + "|" + p.mYear + "-" + p.mMonth + "-" + p.mDay + "|"
				+ p.mTime + "|" + new TreeSet<String>(p.mPayDatas.keySet());
	}

	public static void insertData(Context context, String name, String key) {
		context.getSharedPreferences("ziwei_persons", Context.MODE_PRIVATE).edit().putString(name, key).commit();
	}
}
