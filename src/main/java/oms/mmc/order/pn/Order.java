/*
 * Reads an order file, decrypts it with the key RawKey returns for the context, parses the result
 * as JSON and verifies it. The getters then read fields of that JSON, and getAppOrders splits the
 * orders field into type and data pairs for the importers. doCheck must run first, because every
 * getter goes through checkJson; otherwise each getter logs an exception and returns null or 0.
 */
package oms.mmc.order.pn;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.encryption.AES;
import oms.mmc.encryption.RawKey;
import oms.mmc.order.Util;
import oms.mmc.util.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order {
	private File mOrderFile;
	private JSONObject mOrderJson;
	private Context mContext;

	public Order(Context context, File orderFile) {
		mContext = context;
		mOrderFile = orderFile;
	}

	/**
	 * 验证订单是否合法
	 */
	public boolean doCheck() {
		if (mOrderFile != null && mOrderFile.exists()) {
			try {
				byte[] buf = Util.readData(mOrderFile);
				byte[] rawKey = RawKey.getRawKey(mContext);
				byte[] decryptData = AES.decrypt(rawKey, buf);

				String json = new String(decryptData, "UTF-8");
				// The parsed JSON is kept even if the checks below fail, so later getters can read
				// it whenever parsing succeeded.
				mOrderJson = new JSONObject(json);

				// The order must name this app's own package; otherwise the check fails before the
				// signature is tested.
				if (mContext.getPackageName().equals(getPackageName())) {
					String orderStr = getOrders();
					String sign = getSign();
					// The orders string is verified against the sign field using the fixed key
					// string, and that result becomes the outcome of doCheck.
					boolean result = Util.doCheck(orderStr, sign,
							"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCxlM8NLI0TJwph73tMJaeoDF7JbrUNV/6mmEuO2kddZXhKxXagmzUjAzpbXBYHfJjIar5TvY9AuX7Hmq8r68iFAL9LJsucH5Xu4c7y/k5yJb4JnQw3xuSHEAGA6eCiiJvq3UFYiegLGIG9XR8f/Xt7RgYQX+fCLgvhJEDfYL60zQIDAQAB");
					L.d("验证结果:" + result);

					return result;
				} else {
					L.d("订单包名不一置");
					return false;
				}
			} catch (Exception e) {
				L.w(e.getMessage(), e);
				return false;
			}
		} else {
			L.d("文件不存在");
			return false;
		}
	}

	private void checkJson() {
		if (mOrderJson == null)
			throw new NullPointerException("please check order at first!!");
	}

	public String getPackageName() {
		String packagename = null;
		try {
			checkJson();
			packagename = mOrderJson.getString("packageName");
		} catch (Exception e) {
			L.w(e.getMessage(), e);
		}
		return packagename;
	}

	public int getVersion() {
		int version = 0;
		try {
			checkJson();
			// Going through String.valueOf accepts the version as either a JSON number or a
			// numeric string, so 3 and "3" both give 3. Anything else, such as 3.0, leaves 0.
			String v = String.valueOf(mOrderJson.get("version"));
			version = Integer.parseInt(v);
		} catch (Exception e) {
			L.w(e.getMessage(), e);
		}
		return version;
	}

	public String getOrders() {
		String order = null;
		try {
			checkJson();
			order = mOrderJson.getString("orders");
		} catch (Exception e) {
			L.w(e.getMessage(), e);
		}

		return order;
	}

	public String getSign() {
		String sign = null;
		try {
			checkJson();
			sign = mOrderJson.getString("sign");
		} catch (Exception e) {
			L.w(e.getMessage(), e);
		}
		return sign;
	}

	public List<AppOrder> getAppOrders() {
		String orders = getOrders();
		List<AppOrder> list = new ArrayList<AppOrder>();
		// An absent or empty orders field yields an empty list, never null.
		if(orders!=null && !"".equals(orders)){
			try {
				JSONArray jsonArray = new JSONArray(orders);
				for(int i=0;i<jsonArray.length();++i){
					try {
						JSONObject json = (JSONObject) jsonArray.get(i);
						String apptype = json.getString("apptype");
						String appdata = json.getString("appdata");
						
						list.add(new AppOrder(apptype, appdata));
						
					} catch (JSONException e) {
						L.w(e.getMessage(), e);
					}
				}
			} catch (JSONException e) {
				L.w(e.getMessage(), e);
			}
		}

		return list;
	}
}
