/*
 * Imports naming orders into the naming module's own storage rather than the shared person and
 * order providers. Each JSON entry sets purchase flags recorded against its birth time and adds a
 * user profile. The import is refused up front when the naming application class cannot be loaded,
 * and a malformed entry stops it with false.
 */
package oms.mmc.order.pn;

import android.content.Context;

import oms.mmc.naming.modul.UserInfo;
import oms.mmc.naming.modul.UserPayRecord;
import oms.mmc.naming.provider.UserProvider;
import oms.mmc.util.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 起名，解名
 */
public class NamingOrderAppImport extends OrderAppImport {

	@Override
	public boolean doAppImport(Context context) {
		if(!isHasNaming()){
			L.w("没有找到起名解名的相关类");
			return false;
		}
		try{
			JSONArray jsonArray = new JSONArray(mAppOrder.getAppData());
			for(int i=0;i<jsonArray.length();++i){
				try {
					JSONObject json = (JSONObject) jsonArray.get(i);
					
					String familyName = json.getString("familyName");
					String givenName = json.getString("givenName");
					int dateType = json.getInt("type");
					int sex = json.getInt("gender");
					long birth = json.getLong("date");
					// Province, city and district are numeric ids copied straight into the user's
					// address.
					int province = json.getInt("province");
					int city = json.getInt("city");
					int district = json.getInt("district");
					boolean isBuyedLucky = json.getBoolean("lucky");
					boolean isBuyedRecommend = json.getBoolean("recommend");
					boolean isBuyedOptional = json.getBoolean("optional");
					
					importData(context, familyName, givenName, sex, province, city, district, dateType, birth, isBuyedLucky, isBuyedRecommend, isBuyedOptional);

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
	
	private void importData(Context context, String familyName, String givenName, int sex, int province, int city, int district, int birthType, long birth, boolean isBuyedLucky, boolean isBuyedRecommend, boolean isBuyedOptional){
		UserPayRecord userPayRecord = new UserPayRecord(context);
		UserPayRecord.PayRecord pr = new UserPayRecord.PayRecord();
		pr.setBuyedLucky(isBuyedLucky);
		pr.setBuyedRecommend(isBuyedRecommend);
		pr.setBuyedOptional(isBuyedOptional);
		// The purchase flags are recorded against the birth time in milliseconds.
		userPayRecord.setRecord(birth, pr);
		
		UserProvider up = new UserProvider(context);
		UserInfo ui = new UserInfo();
		
		ui.name.familyName = familyName.toCharArray();
		ui.name.givenName = givenName.toCharArray();
		// The incoming gender is inverted: 0 is stored as 1, and any other value is stored as 0.
		ui.sex = (sex == 0 ? 1 : 0);
		ui.address.provinceId = province;
		ui.address.cityId = city;
		ui.address.districtId = district;
		ui.birthDay.dateType = birthType;
		ui.birthDay.dateTime = birth;
		
		up.addUserInfo(ui);
	}
	
	/**
	 * Probes for the naming application class by name. Any exception while loading it, not only a
	 * missing class, yields false.
	 */
	private boolean isHasNaming(){
		try {
			Class.forName("oms.mmc.naming.component.NameApplication");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
