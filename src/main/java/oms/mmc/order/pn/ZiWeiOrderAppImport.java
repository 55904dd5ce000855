/*
 * Imports purchase records, given as a JSON array, into the ZiWei person store. Each entry becomes
 * one Person whose birth fields come from a millisecond timestamp and whose paid items come from a
 * bit mask. The Person is then saved through PersonProvider under a key derived from it.
 */
package oms.mmc.order.pn;

import android.content.Context;

import java.util.Calendar;

import oms.mmc.fortunetelling.independent.ziwei.provider.PayData;
import oms.mmc.fortunetelling.independent.ziwei.provider.Person;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonProvider;
import oms.mmc.util.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZiWeiOrderAppImport extends OrderAppImport {
	@Override
	public boolean doAppImport(Context context) {
		try {
			// This probe loads the PayKey class. If the class cannot be loaded, the method logs a
			// warning and returns false before any record is read.
			Class.forName("oms.mmc.fortunetelling.independent.ziwei.provider.PayKey");
		} catch (Exception e) {
			L.w("没有找到紫微的相关类");
			return false;
		}

		try {
			// Every element must be an object with name, type, gender, date and code. A missing
			// key or a non-object element throws, which makes the method return false, but entries
			// processed before it stay inserted.
			JSONArray jsonArray = new JSONArray(mAppOrder.getAppData());
			for (int j = 0; j < jsonArray.length(); j++) {
				JSONObject object = (JSONObject) jsonArray.get(j);
				String name = object.getString("name");
				int type = object.getInt("type");
				int gender = object.getInt("gender");
				long date = object.getLong("date");
				int code = object.getInt("code");
				importData(context, code, name, type, gender, date);
			}
			return true;
		} catch (JSONException e) {
			L.w(e.getMessage(), e);
		} catch (Exception e) {
			L.w(e.getMessage(), e);
		}
		return false;
	}

	private void importData(Context context, int code, String name, int type,
			int gender, long date) {
		// 再新建出来
		Calendar mTime = Calendar.getInstance();
		mTime.setTimeInMillis(date);
		int year = mTime.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so a March timestamp gives 2 here and is stored as 3.
		int month = mTime.get(Calendar.MONTH) + 1;
		int day = mTime.get(Calendar.DAY_OF_MONTH);
		int hour = mTime.get(Calendar.HOUR_OF_DAY);
		long now = System.currentTimeMillis();

		int time = getTime(hour);

		Person person = new Person(context, null, false, name, gender, type,
				year, month, day, time, now, now);

		// 最后得出的payData
		for (int i = 0; i < PayData.PAY_KEY_CODE.length; i++) {
			// Each PAY_KEY_CODE entry that shares at least one set bit with code adds the
			// PAY_KEY_ITEMS entry at the same index as paid. A code of 0 adds nothing.
			if ((PayData.PAY_KEY_CODE[i] & code) != 0) {
				person.putPayData(PayData.PAY_KEY_ITEMS[i], new PayData(true));
			}
		}

		String key = PersonProvider.getPersonKey(person);
		PersonProvider.insertData(context, name, key);

	}

	/**
	 * Hours are paired into two-hour slots: 1–2 gives 1, 3–4 gives 2, and so on up to 21–22 giving
	 * 11, while 23 gives 12. For example, hour 14 returns 7. Hour 0 matches no case and returns 0.
	 */
	private int getTime(int hour) {
		int time = 0;
		switch (hour) {
		case 23:
			time = 12;
			break;
		case 1:
		case 2:
			time = 1;
			break;
		case 3:
		case 4:
			time = 2;
			break;
		case 5:
		case 6:
			time = 3;
			break;
		case 7:
		case 8:
			time = 4;
			break;
		case 9:
		case 10:
			time = 5;
			break;
		case 11:
		case 12:
			time = 6;
			break;
		case 13:
		case 14:
			time = 7;
			break;
		case 15:
		case 16:
			time = 8;
			break;
		case 17:
		case 18:
			time = 9;
			break;
		case 19:
		case 20:
			time = 10;
			break;
		case 21:
		case 22:
			time = 11;
			break;
		}
		return time;
	}
}
