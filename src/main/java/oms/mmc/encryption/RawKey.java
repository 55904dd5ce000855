/*
 * Derives a per-device, per-app key that AES.decrypt can use.
 */
package oms.mmc.encryption;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

/**
 * 本机本应用的订单密钥
 */
public class RawKey {

	/**
	 * 由包名和本机 ANDROID_ID 得到的128位密钥 (MD5)
	 */
	public static byte[] getRawKey(Context context) throws Exception {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null ANDROID_ID leaves the package name alone as the seed.
		String seed = context.getPackageName() + (androidId == null ? "" : androidId);
		// MD5 always yields 16 bytes, which is a valid AES-128 key length.
		return MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
	}
}
