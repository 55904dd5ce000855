/*
 * Makes a 16-byte key as the MD5 of this app's package name on every call, and returns the
 * AES-decrypted bytes as UTF-8 text. Failures pass to the caller.
 */
package oms.mmc.util;

import android.content.Context;

import java.security.MessageDigest;

import oms.mmc.encryption.AES;

/**
 * 插件与门户之间的消息解密: 插件用门户包名的 MD5 作密钥以 AES 加密操作名, 门户在此解密.
 * 解不开的数据抛出异常.
 */
public class SDec {

	public static String decrypt(byte[] data, Context context) throws Exception {
		byte[] key = MessageDigest.getInstance("MD5").digest(context.getPackageName().getBytes("UTF-8"));
		return new String(AES.decrypt(key, data), "UTF-8");
	}
}
