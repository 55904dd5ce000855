/*
 * Wraps PackageManager lookups: one package with its signatures, or all installed packages with no
 * extra flags.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 已安装程序包的信息
 */
public class PackageUtil {

	/**
	 * 取得一个已安装包的信息(带签名), 没有安装返回null
	 */
	public static PackageInfo getPackageInfo(Context context, String packageName) {
		try {
			// GET_SIGNATURES fills PackageInfo.signatures; a package that isn't installed raises
			// NameNotFoundException, which becomes null.
			return context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 所有已安装包的信息
	 */
	public static List<PackageInfo> getAllPackageInfo(Context context) {
		return context.getPackageManager().getInstalledPackages(0);
	}
}
