/*
 * Reads the app's channel name from its manifest meta-data.
 */
package oms.mmc.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import oms.mmc.util.L;

/**
 * 友盟的设置
 */
public class Umeng {

	/**
	 * 清单里 meta-data UMENG_CHANNEL 的渠道名, 读不到时为 null
	 */
	public static String getUmengChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data, and getString also returns
			// null for a missing key.
			return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			L.w("", e);
			return null;
		}
	}
}
