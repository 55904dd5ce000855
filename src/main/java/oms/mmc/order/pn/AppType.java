/*
 * Maps each order type string to the importer class that handles it, so callers can look up a
 * class by the type read from an order entry.
 */
package oms.mmc.order.pn;

import java.util.HashMap;

public class AppType {
	public static final String DADE_FU_ZHOU_APPTYPE = "DADEFUZHOU";
	public static final String ZHOUYIYAOGUA_APPTYPE = "ZHOUYIYAOGUA";
	public static final String ZIWEI_APPTYPE = "ZIWEI";
	public static final String NAMING_APPTYPE = "NAMING";
	public static final String QIFUMINGDENG_APPTYPE = "QIFUMINGDENG";
	public static final String BAZIPAIPAN_APPTYPE = "BAZIPAIPAN";
	public static final String BAZIHEHUN_APPTYPE = "BaZiHeHun";
	
	/**
	 * Filled once in the constructor. Lookups are exact and case-sensitive, so the marriage-match
	 * type matches only the mixed-case spelling "BaZiHeHun".
	 */
	final HashMap<String, Class<?>> mAppTypeMap;
	
	public AppType(){
		mAppTypeMap = new HashMap<String, Class<?>>();
		mAppTypeMap.put(DADE_FU_ZHOU_APPTYPE, FuOrderAppImport.class);
		mAppTypeMap.put(ZHOUYIYAOGUA_APPTYPE, ZhouYiYaoGuaOrderAppImport.class);
		mAppTypeMap.put(ZIWEI_APPTYPE, ZiWeiOrderAppImport.class);
		mAppTypeMap.put(NAMING_APPTYPE, NamingOrderAppImport.class);
		mAppTypeMap.put(QIFUMINGDENG_APPTYPE, QiFuMingDengOrderAppImport.class);
		mAppTypeMap.put(BAZIPAIPAN_APPTYPE, BaZiPaiPanOrderAppImport.class);
		mAppTypeMap.put(BAZIHEHUN_APPTYPE, BaZiHeHunOrderAppImport.class);
	}
	
	/**
	 * Returns null for any type not registered above, including a null argument.
	 */
	public Class<?> getAppClass(String appType){
		return mAppTypeMap.get(appType);
	}
}
