/*
 * Thin wrapper over android.util.Base64.encodeToString with the NO_WRAP flag.
 */
package oms.mmc.util;

/**
 * Base64 编码(标准字母表, 不换行)
 */
public class BASE64Encoder {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
