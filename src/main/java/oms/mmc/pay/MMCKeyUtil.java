/*
 * Checks a server signature by passing content and sign to Util.doCheck with the public key from
 * Contants; any failure comes back as false.
 */
package oms.mmc.pay;

import oms.mmc.order.Contants;
import oms.mmc.order.Util;

/**
 * 支付服务器返回内容的签名验证
 */
public class MMCKeyUtil {

	/**
	 * 用公钥验证内容的RSA签名
	 * 
	 * @param content 内容(Base64)
	 * @param sign 签名(Base64)
	 * @return 签名是否正确
	 */
	public static boolean verify(String content, String sign) {
		return Util.doCheck(content, sign, Contants.PUBLICK_KEY);
	}
}
