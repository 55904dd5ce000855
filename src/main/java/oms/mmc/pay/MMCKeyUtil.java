package oms.mmc.pay;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import oms.mmc.encryption.Base64;
import oms.mmc.order.Contants;
import oms.mmc.util.L;

/**
 * 支付服务器返回内容的签名验证
 */
public class MMCKeyUtil {

	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	/**
	 * 用公钥验证内容的RSA签名
	 * 
	 * @param content 内容(Base64)
	 * @param sign 签名(Base64)
	 * @return 签名是否正确
	 */
	public static boolean verify(String content, String sign) {
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(Contants.PUBLICK_KEY)));
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initVerify(pubKey);
			signature.update(content.getBytes("UTF-8"));
			return signature.verify(Base64.decode(sign));
		} catch (Exception e) {
			L.w(e.getMessage(), e);
		}
		return false;
	}
}
