/*
 * Compares package signatures with this program's own and gives MD5 fingerprints of them. Both
 * operations use only the first signature PackageManager reports, and a missing package or empty
 * signature list counts as no signature.
 */
package oms.mmc.encryption;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 签名校验：与本程序用同一证书签名的包才算正确的插件
 */
public class CertificateVerify {

	private static Signature getSignature(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			// Only signatures[0] is compared or fingerprinted; later certificates are ignored.
			if (info.signatures != null && info.signatures.length > 0) {
				return info.signatures[0];
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 该包是否与本程序签名相同
	 */
	public static boolean verify(Context context, String packageName) {
		Signature signature = getSignature(context, packageName);
		// False when the package is not installed or has no signature.
		return signature != null && verify(context, signature);
	}

	/**
	 * 该签名是否与本程序签名相同
	 */
	public static boolean verify(Context context, Signature signature) {
		Signature own = getSignature(context, context.getPackageName());
		// Also false if this program's own signature cannot be read.
		return own != null && own.equals(signature);
	}

	/**
	 * 该包证书的 MD5 指纹（十六进制），取不到时返回 null
	 */
	public static String getPackageFingprint(Context context, String packageName) {
		Signature signature = getSignature(context, packageName);
		if (signature == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(signature.toByteArray());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Two uppercase hex digits per byte, so the 16-byte MD5 gives a 32-character
				// string.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
