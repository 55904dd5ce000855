/*
 * Small static helpers: a blank-string check, SDK level tests, and a per-install UUID kept in the
 * "mmc_uuid" preferences.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

/**
 * 通用工具
 */
public class Util {

	public static boolean isEmpty(String s) {
		// Whitespace counts as empty, so "  " returns true, as does null.
		return s == null || s.trim().length() == 0;
	}

	public static boolean hasEclair() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}

	public static boolean hasEclair_MR1() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
	}

	public static boolean hasFroyo() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	/**
	 * 本机的唯一标识, 首次生成后保存
	 */
	public static String getUUID(Context context) {
		SharedPreferences sp = context.getSharedPreferences("mmc_uuid", Context.MODE_PRIVATE);
		String uuid = sp.getString("uuid", null);
		// Made and committed on the first call; later calls return the stored value until the
		// app's data is cleared. GetMobileInfo.GetIMEI falls back to it.
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}
}
