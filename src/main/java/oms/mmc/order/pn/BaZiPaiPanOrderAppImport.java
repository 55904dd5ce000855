/*
 * Imports chart orders. Each JSON object in the app data becomes a stored person and an order
 * keyed by that person's fingerprint, with the purchased item code attached. A malformed entry
 * ends the import with false, and entries before it stay stored.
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

public class BaZiPaiPanOrderAppImport extends OrderAppImport {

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
					int code = json.getInt("code");
					
					importData(context, code, name, sex, birth);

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

	private void importData(Context context, int code, String name, int sex, long birth) {
		PersonMap pm = PersonMap.newInstance(name, sex, birth, 0, "EightCharacters");
		// Flags the person as saved under the "EightCharacters" type, the same type string the
		// order uses.
		pm.putBoolean("save_bazhi", true);
		
		UsersProvider.addPerson(context, pm);
		OrderMap map = OrderMap.newInstance(pm.getFingerPrint(), "EightCharacters");
		// The code from the entry is stored as the bought item.
		map.putInt("order_buy_item", code);
		OrderProvider.addOrder(context, map);
	}

}
