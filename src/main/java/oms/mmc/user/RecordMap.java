/*
 * Serializable pairing of two PersonMap objects whose id comes from their fingerprints, plus a map
 * of extra values; UsersProvider reads the package-private getters.
 */
package oms.mmc.user;

import java.io.Serializable;
import java.util.HashMap;

import oms.mmc.util.MD5Encryption;

/**
 * 一条记录(如合婚): 男方、女方, 以及应用存的数据
 */
public class RecordMap implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mRecordId;
	private PersonMap mMale;
	private PersonMap mFemale;
	private HashMap<String, Serializable> mDatas = new HashMap<String, Serializable>();

	/**
	 * 记录号由双方的指纹得出
	 */
	public static RecordMap newInstance(PersonMap male, PersonMap female) {
		RecordMap map = new RecordMap();
		map.mMale = male;
		map.mFemale = female;
		// Order matters: swapping male and female gives a different id, and a null person throws
		// NullPointerException here.
		map.mRecordId = MD5Encryption.MD5(male.getFingerPrint() + "|" + female.getFingerPrint());
		return map;
	}

	public String getRecordId() {
		return mRecordId;
	}

	PersonMap getMale() {
		return mMale;
	}

	PersonMap getFemale() {
		return mFemale;
	}

	public void putString(String key, String value) {
		mDatas.put(key, value);
	}

	public void putBoolean(String key, boolean value) {
		mDatas.put(key, value);
	}
}
