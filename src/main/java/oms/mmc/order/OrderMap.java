/*
 * Serializable order record made only through newInstance, which gives each order a fresh random
 * id together with the caller's key and app id. The typed put methods box their values into one
 * shared map, so a repeated key replaces the earlier value whatever its type.
 */
package oms.mmc.order;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

/**
 * 一个订单: 订单号, 指纹(订单所属的键, 如用户指纹、记录号、动作码), 应用id, 以及购买的内容
 */
public class OrderMap implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mOrderId;
	private String mFingerPrint;
	private String mAppId;
	private HashMap<String, Serializable> mDatas = new HashMap<String, Serializable>();

	/**
	 * 新建订单, 订单号新生成
	 *
	 * @param key   订单指纹
	 * @param appId 应用id
	 */
	public static OrderMap newInstance(String key, String appId) {
		OrderMap map = new OrderMap();
		// A random UUID, so two calls with the same key and appId still get distinct order ids.
		map.mOrderId = UUID.randomUUID().toString();
		map.mFingerPrint = key;
		map.mAppId = appId;
		return map;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getFingerPrint() {
		return mFingerPrint;
	}

	public String getAppId() {
		return mAppId;
	}

	public void putInt(String key, int value) {
		mDatas.put(key, value);
	}

	public void putString(String key, String value) {
		mDatas.put(key, value);
	}

	public void putBoolean(String key, boolean value) {
		mDatas.put(key, value);
	}
}
