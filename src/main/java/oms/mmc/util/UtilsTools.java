/*
 * Encodes request bytes as URL-safe Base64 for GetData's query string and decodes them back, and
 * offers simple input checks.
 */
package oms.mmc.util;

import android.util.Base64;

/**
 * 请求/返回数据的编码（URL 安全的 Base64）与输入检查
 */
public class UtilsTools {

	public static String encode(byte[] data) {
		// URL_SAFE uses "-" and "_" in place of "+" and "/", and NO_WRAP leaves out line breaks,
		// so the text can be appended to a URL as it is.
		return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
	}

	public static byte[] decode(String str) {
		return Base64.decode(str, Base64.URL_SAFE);
	}

	/**
	 * 是否全为数字
	 */
	public static boolean isNumeric(String str) {
		// "+" needs at least one digit, so "" returns false.
		return str.matches("[0-9]+");
	}

	/**
	 * 长度 5 到 11 位，且不以 0 开头
	 */
	public static boolean checkString(String str) {
		// e.g. "12345" passes, while "01234" and any 12-character string fail. Digits are not
		// checked here.
		return str.length() >= 5 && str.length() <= 11 && !str.startsWith("0");
	}
}
