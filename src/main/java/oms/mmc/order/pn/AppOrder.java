/*
 * Pairs one order entry's type string with its raw data string, both set at construction.
 */
package oms.mmc.order.pn;

public class AppOrder {
	String mAppType;
	String mAppData;
	
	public AppOrder(String apptype, String appdata){
		mAppData = appdata;
		mAppType = apptype;
	}
	
	public String getAppType(){
		return mAppType;
	}
	
	public String getAppData(){
		return mAppData;
	}
}
