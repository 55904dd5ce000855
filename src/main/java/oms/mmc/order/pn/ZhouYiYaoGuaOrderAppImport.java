/*
 * Records the purchased actions from the app data, a JSON array of strings, as true flags in the
 * private "payData" preferences; only non-empty strings are kept.
 */
package oms.mmc.order.pn;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.util.L;
import oms.mmc.util.Util;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 周易摇卦 导入
 */
public class ZhouYiYaoGuaOrderAppImport extends OrderAppImport {

	@Override
	public boolean doAppImport(Context context) {
		List<String> actionList = getActionList();
		if(actionList!=null){
			// An empty list succeeds without touching the preferences. A null list means the data
			// did not parse.
			if(!actionList.isEmpty()){
				// 保存购买记录
				SharedPreferences sp = context.getSharedPreferences("payData", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				for(int i =0;i<actionList.size();++i){
					editor.putBoolean(actionList.get(i), true);
				}
				// All flags go through one editor and are written together by commit.
				editor.commit();
				return true;
			}else{
				return true;
			}
		}
		return false;
	}
	
	private List<String> getActionList(){
		List<String> actionList = new ArrayList<String>();
		try {
			JSONArray jsonArray = new JSONArray(mAppOrder.getAppData());
			for(int i= 0;i<jsonArray.length();++i){
				String action = jsonArray.getString(i);
				if(!Util.isEmpty(action)){
					actionList.add(action);
				}
			}
			return actionList;
		} catch (JSONException e) {
			L.w(e.getMessage(),e);
		}
		return null;
	}
}
