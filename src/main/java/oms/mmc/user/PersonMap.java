/*
 * Serializable person record made only through newInstance, which derives a fingerprint from name,
 * sex, birth, type and appId. RecordMap ids and the persons table use this fingerprint; the extra
 * typed values go into a map that is not part of it.
 */
package oms.mmc.user;

import java.io.Serializable;
import java.util.HashMap;

import oms.mmc.util.MD5Encryption;

/**
 * 一个用户: 姓名、性别、生日、日期类型、所属应用, 以及应用存的数据
 */
public class PersonMap implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mName;
	private int mSex;
	private long mBirth;
	private int mType;
	private String mAppId;
	private String mFingerPrint;
	private HashMap<String, Serializable> mDatas = new HashMap<String, Serializable>();

	/**
	 * @param sex   性别
	 * @param birth 生日(毫秒)
	 * @param type  日期类型
	 * @param appId 所属应用
	 */
	public static PersonMap newInstance(String name, int sex, long birth, int type, String appId) {
		PersonMap map = new PersonMap();
		map.mName = name;
		map.mSex = sex;
		map.mBirth = birth;
		map.mType = type;
		map.mAppId = appId;
		// Fields are joined with "|"; for example name A, sex 1, birth 0, type 2 and appId x hash
		// the string "A|1|0|2|x", so identical details always give the same fingerprint.
		map.mFingerPrint = MD5Encryption.MD5(name + "|" + sex + "|" + birth + "|" + type + "|" + appId);
		return map;
	}

	/**
	 * 用户指纹: 由用户资料得出的MD5
	 */
	public String getFingerPrint() {
		return mFingerPrint;
	}

	String getAppId() {
		return mAppId;
	}

	public void putInt(String key, int value) {
		mDatas.put(key, value);
	}

	public void putLong(String key, long value) {
		mDatas.put(key, value);
	}

	public void putString(String key, String value) {
		mDatas.put(key, value);
	}

	public void putBoolean(String key, boolean value) {
		mDatas.put(key, value);
	}
}
