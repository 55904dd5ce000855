/*
 * Two helpers for order files: readData loads a whole file into memory, and doCheck verifies a
 * SHA1withRSA signature over a string against a Base64 X.509 public key.
 */
package oms.mmc.order;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import oms.mmc.encryption.Base64;
import oms.mmc.util.L;

/**
 * 订单文件工具
 */
public class Util {

	/**
	 * 读出文件的全部内容
	 */
	public static byte[] readData(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// Copies 4096-byte chunks until read returns -1; an empty file yields an empty array.
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} finally {
			// Closing in finally releases the file even when a read throws, and the exception
			// still reaches the caller.
			in.close();
		}
		return out.toByteArray();
	}

	/**
	 * RSA 签名校验 (SHA1WithRSA)
	 *
	 * @param content   被签名的内容
	 * @param sign      Base64 的签名
	 * @param publicKey Base64 的公钥 (X.509)
	 * @return 签名与公钥相符时返回 true
	 */
	public static boolean doCheck(String content, String sign, String publicKey) {
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initVerify(pubKey);
			// The signature is checked over the UTF-8 bytes of content, so the signer must encode
			// the text the same way.
			signature.update(content.getBytes("UTF-8"));
			return signature.verify(Base64.decode(sign));
		} catch (Exception e) {
			// Any failure, such as malformed Base64, an unusable key or a missing algorithm, is
			// logged and reported as false instead of thrown.
			L.w(e.getMessage(), e);
		}
		return false;
	}
}
