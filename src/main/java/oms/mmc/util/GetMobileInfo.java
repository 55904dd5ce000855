/*
 * Reports the device model and a device ID, falling back to the per-install UUID from Util.getUUID
 * when the telephony ID can't be read.
 */
package oms.mmc.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 手机型号与设备号
 */
public class GetMobileInfo {

	private Context context;

	public GetMobileInfo(Context context) {
		this.context = context;
	}

	public String GetMODEL() {
		return Build.MODEL;
	}

	/**
	 * 设备号；没有读取权限或取不到时用本程序的 UUID
	 */
	@SuppressWarnings("deprecation")
	public String GetIMEI() {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Without the phone-state permission this throws SecurityException. The empty catch
			// swallows it, so imei stays null and the UUID is used.
			imei = tm.getDeviceId();
		} catch (SecurityException e) {
		}
		return imei == null ? Util.getUUID(context) : imei;
	}
}
