/*
 * Turns the app data, a JSON array of action strings, into one order per non-empty action under
 * the "DADELINGFU" type.
 */
package oms.mmc.order.pn;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderProvider;
import oms.mmc.util.L;
import oms.mmc.util.Util;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 大德福周 导入
 */
public class FuOrderAppImport extends OrderAppImport {

	@Override
	public boolean doAppImport(Context context) {
		List<String> actionList = getActionList();
		// A null list means the data was not a parsable array. An empty array still counts as
		// success, with no orders added.
		if(actionList!=null){
			for(String action:actionList){
				// The action string serves as both the order key and its action_code value.
				OrderMap map = OrderMap.newInstance(action, "DADELINGFU");
				map.putString("action_code", action);
				OrderProvider.addOrder(context, map);
			}
			return true;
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
