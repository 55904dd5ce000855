/*
 * Stand-in for the ZiWei app's (紫微斗數) oms.mmc.fortunetelling.independent.ziwei.provider.Person,
 * which is another app's code: a chart person and the items bought for it.
 */
package oms.mmc.fortunetelling.independent.ziwei.provider;

import android.content.Context;

import java.util.HashMap;

public class Person {

	final String mName;
	final int mGender, mType, mYear, mMonth, mDay, mTime;
	final HashMap<String, PayData> mPayDatas = new HashMap<String, PayData>();

	public Person(Context context, String id, boolean example, String name, int gender, int type,
			int year, int month, int day, int time, long createTime, long updateTime) {
		mName = name;
		mGender = gender;
		mType = type;
		mYear = year;
		mMonth = month;
		mDay = day;
		mTime = time;
	}

	public void putPayData(String key, PayData data) {
		mPayDatas.put(key, data);
	}
}
