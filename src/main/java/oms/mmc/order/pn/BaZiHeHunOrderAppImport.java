/*
 * Imports marriage-match orders from a JSON array of couples. Each couple becomes a male person
 * and a female person, a record joining them with its web data, and an order that points at that
 * record. Entries are handled in array order, and the first malformed one stops the import with
 * false; entries before it stay stored.
 */
package oms.mmc.order.pn;

import android.content.Context;

import java.util.Calendar;

import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderProvider;
import oms.mmc.user.PersonMap;
import oms.mmc.user.RecordMap;
import oms.mmc.user.UsersProvider;
import oms.mmc.util.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 八字合婚导入
 */
public class BaZiHeHunOrderAppImport extends OrderAppImport{
	/**
	 * Keys under which the split birth-date parts are stored on each person.
	 */
	public static final String YEAR = "year";
	public static final String MONTHOFYEAR = "monthOfYear";
	public static final String DAYOFMONTH = "dayOfMonth";
	public static final String HOUR = "hour";

	@Override
	public boolean doAppImport(Context context) {
		try {
			JSONArray jsonArray = new JSONArray(mAppOrder.getAppData());
			for(int i=0;i<jsonArray.length();++i){
				try {
					// A non-object element fails this cast with ClassCastException, which the
					// outer catch turns into false.
					JSONObject json = (JSONObject) jsonArray.get(i);
					
					String malename = json.getString("malename");
					long maledate = json.getLong("maledate");
					String femalename = json.getString("femalename");
					long femaledate = json.getLong("femaledate");
					String webdata = json.getString("webdata");
					importData(context, webdata, malename, maledate, femalename, femaledate);
				} catch (JSONException e) {
					L.w(e.getMessage(), e);
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			L.w(e.getMessage(), e);
			return false;
		}
	}

	private void importData(Context context, String webdata, String malename, long maledate, String femalename, long femaledate){
		if(L.Debug) L.d(malename+":"+maledate+"   "+femalename+":"+femaledate);
		
		// Sex 1 marks the male and 0 the female. The full birth time in milliseconds is kept
		// alongside the split fields below.
		PersonMap male = PersonMap.newInstance(malename, 1, maledate, 0, AppType.BAZIHEHUN_APPTYPE);
		Calendar mal = Calendar.getInstance();
		// The split uses the device's default time zone, so the same millisecond value can give a
		// different day or hour in another zone.
		mal.setTimeInMillis(maledate);
		int myear = mal.get(Calendar.YEAR);
		int mmonth = mal.get(Calendar.MONTH);
		int mday = mal.get(Calendar.DATE);
		int mhour = mal.get(Calendar.HOUR_OF_DAY);
		male.putInt(YEAR, myear);
		// Calendar.MONTH counts from 0, so a March birth is read as 2 and stored as 3.
		male.putInt(MONTHOFYEAR, mmonth+1);
		male.putInt(DAYOFMONTH, mday);
		male.putInt(HOUR, mhour);
		
		PersonMap female = PersonMap.newInstance(femalename, 0, femaledate, 0, AppType.BAZIHEHUN_APPTYPE);
		Calendar fem = Calendar.getInstance();
		fem.setTimeInMillis(femaledate);
		int fyear = fem.get(Calendar.YEAR);
		int fmonth = fem.get(Calendar.MONTH);
		int fday = fem.get(Calendar.DATE);
		int fhour = fem.get(Calendar.HOUR_OF_DAY);
		female.putInt(YEAR, fyear);
		female.putInt(MONTHOFYEAR, fmonth+1);
		female.putInt(DAYOFMONTH, fday);
		female.putInt(HOUR, fhour);
		
		RecordMap rm = RecordMap.newInstance(male, female);
		rm.putString("webData", webdata);
		rm.putBoolean("isSaved", true);
		rm.putString("VERSION", "250");
		
		UsersProvider.addRecord(context, rm);
		// The order is keyed by the record's id, which ties the purchase to this couple.
		OrderMap order = OrderMap.newInstance(rm.getRecordId(), AppType.BAZIHEHUN_APPTYPE);
		OrderProvider.addOrder(context, order);
		
	}
}
