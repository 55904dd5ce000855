/*
 * Imports prayer-lamp orders. Each JSON entry becomes a stored person carrying the prayer start
 * time, lamp position, day count and wish. It also gets an order under "QiFuMingDeng" that marks
 * that position's lamp as bought. A malformed entry stops the import with false, and earlier
 * entries stay stored.
 */
package oms.mmc.order.pn;

import android.content.Context;

import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderProvider;
import oms.mmc.user.PersonMap;
import oms.mmc.user.UsersProvider;
import oms.mmc.util.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 祈福灯
 */
public class QiFuMingDengOrderAppImport extends OrderAppImport {
	static final String KEY_DARI_RULAI_SHOUHU_DENG = "大日如来守护灯";
	static final String KEY_CAISHEN_DENG = "财神灯";
	static final String KEY_ZHUNTI_FOMU_SHOUHU_DENG = "准提佛母守护灯";
	static final String KEY_DAHEITIAN_PUSA_CAIYUN_DENG = "大黑天菩萨财运灯";
	static final String KEY_AIRAN_MINGWANG_SHOUHU_DENG = "爱染明王守护灯";
	static final String KEY_WENSHU_DENG = "文殊灯";
	static final String KEY_KONGQUE_MINGWANG_SHOUHU_DENG = "孔雀明王守护灯";
	static final String KEY_DIZANG_DENG = "地藏灯";
	static final String KEY_MATOU_MINGWANG_SHOUHU_DENG = "马头明王守护灯";
	static final String KEY_YAOSHI_DENG = "药师灯";
	static final String KEY_BUDONG_MINGWANG_SHOUHU_DENG = "不动明王守护灯";
	static final String KEY_GUANYIN_PUSA_GUANGMING_DENG = "观音菩萨光明灯";
	
	/**
	 * Order matters here: a lamp's index in this array is the position number sent in the data, so
	 * position 0 is the first key and 11 is the last.
	 */
	static final String[] PAY_ITEM_KEYS = new String[]{
		KEY_DARI_RULAI_SHOUHU_DENG,
		KEY_CAISHEN_DENG, 
		KEY_ZHUNTI_FOMU_SHOUHU_DENG,
		KEY_DAHEITIAN_PUSA_CAIYUN_DENG,
		
		KEY_AIRAN_MINGWANG_SHOUHU_DENG,
		KEY_WENSHU_DENG,
		KEY_KONGQUE_MINGWANG_SHOUHU_DENG, 
		KEY_DIZANG_DENG,
		
		KEY_MATOU_MINGWANG_SHOUHU_DENG, 
		KEY_YAOSHI_DENG, 
		KEY_BUDONG_MINGWANG_SHOUHU_DENG, 
		KEY_GUANYIN_PUSA_GUANGMING_DENG
	};

	@Override
	public boolean doAppImport(Context context) {
		try {
			JSONArray jsonArray = new JSONArray(mAppOrder.getAppData());
			for(int i=0;i<jsonArray.length();++i){
				try {
					JSONObject json = (JSONObject) jsonArray.get(i);
					
					String name = json.getString("name");
					int sex = json.getInt("gender");
					long birth = json.getLong("date");
					// The day value is stored on the person as the number of prayer days.
					int needdays = json.getInt("day");
					int foxiangPositon = json.getInt("position");
					String wish = json.getString("wish");
					importData(context, foxiangPositon, needdays, wish, name, sex, birth);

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
	
	private void importData(Context context, int foxiangPosition, int needDays, String wish, String name, int sex, long birthday){
		/* 创建一个客户，然后为客户添加标签就可以了 */

		PersonMap pm = PersonMap.newInstance(name, sex, birthday, 0, "QiFuMingDeng");
		// The prayer period starts at import time, not at any time carried in the data.
		pm.putLong("PersonQifuBeginTime", System.currentTimeMillis());
		pm.putInt("FoxiangPosition", foxiangPosition);
		
		pm.putInt("PersonQifuDays", needDays);
		pm.putString("PersonWish", wish);
		
		UsersProvider.addPerson(context, pm);
		
		// 设置已经购买
		OrderMap om = OrderMap.newInstance(pm.getFingerPrint(), "QiFuMingDeng");
		
		// A position outside 0 to 11 throws ArrayIndexOutOfBoundsException. The per-entry
		// JSONException catch does not handle it, so the outer catch ends the import with false.
		String key = PAY_ITEM_KEYS[foxiangPosition];
		// The lamp's display name is the flag key set to true on the order.
		om.putBoolean(key, true);
		
		OrderProvider.addOrder(context, om);
	}
}
