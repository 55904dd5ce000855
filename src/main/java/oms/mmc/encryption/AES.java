/*
 * Decrypts data with AES/ECB/PKCS5Padding using the raw key bytes. A key of invalid length, or bad
 * padding, makes the call throw.
 */
package oms.mmc.encryption;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 解密
 */
public class AES {

	/**
	 * 用原始密钥解密 (AES/ECB/PKCS5Padding)
	 *
	 * @param key  原始密钥, 见 {@link RawKey#getRawKey}
	 * @param data 密文
	 */
	public static byte[] decrypt(byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}
}
