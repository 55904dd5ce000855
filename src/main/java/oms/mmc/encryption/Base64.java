/*
 * Wraps the platform Base64: encode writes one line without breaks, and decode accepts the DEFAULT
 * format, turning IllegalArgumentException into IOException.
 */
package oms.mmc.encryption;

import java.io.IOException;

/**
 * Base64 编码/解码 (标准字母表)
 */
public class Base64 {

	/**
	 * 编码, 不换行
	 */
	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	/**
	 * 解码
	 *
	 * @throws IOException 不是Base64文本时
	 */
	public static byte[] decode(String str) throws IOException {
		try {
			return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage());
		}
	}
}
