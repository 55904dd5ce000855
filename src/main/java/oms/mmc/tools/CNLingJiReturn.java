/*
 * Back navigation for the CN build. The constructor prepares an interstitial ad and onCreate loads
 * it. When not debugging, onBack maps this app's package name to a sort id and opens the catalogue
 * screen of the first installed main app, passing that id. showThirdParty replaces the base
 * class's default with a WeiXin dialog.
 */
package oms.mmc.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import oms.mmc.ad.MMCInterstitialAd;
import oms.mmc.util.L;
import oms.mmc.util.MMCUtil;
import oms.mmc.util.PackageUtil;
import oms.mmc.util.Util;

@SuppressLint("NewApi")
public class CNLingJiReturn extends BaseLingJiReturn {

	public CNLingJiReturn(Activity activity) {
		super(activity);

		// A missing MMC_APPID only logs a warning; the ad is still created with whatever value was
		// read.
		String appid = MMCUtil.getAppProperties(activity, "MMC_APPID");
		if (Util.isEmpty(appid)) {
			Log.w("Return", "没有在app.properties里定义MMC_APPID!,请检查配置文件!");
		}
		mInterstitialAd = new MMCInterstitialAd(activity, "9", appid);
	}

	public void onCreate() {
		mInterstitialAd.loadAd();
	}

	public boolean onBack() {
		boolean ad_open = false;

		// In debug mode a toast is shown and false is returned, so the base class still finishes
		// the activity and keeps the default transition.
		if (L.Debug) {
			L.Toast("调试状态不返回灵机", mActivity);
		} else {
			// 跳转到已安装的灵机妙算
			int sortid = getSortIdFromPackageName(mActivity.getPackageName());
			if (sortid == -1) {
				L.w("LingJiUtil", "找不到本应用的分类id,是否包名命名不正确?");
			} else {
				PackageInfo info = null;
				// Packages are tried in this class's own list order. The first one that starts
				// returns true, and a failed start moves on to the next package.
				for (int i = 0; i < LINGJIMIAOXUAN_PACKAGES.length; i++) {
					info = PackageUtil.getPackageInfo(mActivity,
							LINGJIMIAOXUAN_PACKAGES[i]);
					if (info != null) {
						L.d("LingJiUtil", "跳转包名:" + LINGJIMIAOXUAN_PACKAGES[i]);

						Bundle bundle = new Bundle();
						bundle.putInt("SortID", sortid);
						Intent intent = new Intent("android.intent.action.VIEW");
						ComponentName cn = new ComponentName(
								LINGJIMIAOXUAN_PACKAGES[i],
								"oms.mmc.fortunetelling.SplitCatalogue");
						intent.putExtras(bundle);
						intent.setComponent(cn);
						// Above DONUT the app is launched without animation and the pending
						// transition is cleared.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_NO_ANIMATION);
							mActivity.overridePendingTransition(0, 0);
						} else {
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						try {
							mActivity.startActivity(intent);
							return true;
						} catch (Exception e) {
							L.w(e.getMessage(), e);
						}
					}
				}
			}
		}
		return ad_open;
	}
	
	private int getSortIdFromPackageName(String packagename) {
		if (!Util.isEmpty(packagename)) {
			String base_start = "oms.mmc.fortunetelling.";
			for (int i = 0; i < LINGJI_FORTUNETELLING_TYPE.length; i++) {
				// This is a prefix match, so "oms.mmc.fortunetelling.tarot.x" hits index 4 and
				// returns sort id 6, and the first matching entry wins. The two arrays must stay
				// aligned, because the loop length comes from the id array.
				if (packagename.startsWith(base_start + LINGJI_FORTUNETELLING_PACKAGE[i])) {
					return LINGJI_FORTUNETELLING_TYPE[i];
				}
			}
		}
		return -1;
	}
	
	/**
	 * 关注的灵机包名
	 */
	private static final String[] LINGJI_FORTUNETELLING_PACKAGE = {
			"hexagramssign", "loverspair", "mentaltest", "fate", "tarot",
			"measuringtools", "constellation" };

	/**
	 * 对应灵机包名的主页ID
	 */
	private static final int[] LINGJI_FORTUNETELLING_TYPE = { 1, 2, 3, 5, 6, 7,
			8 };

	private MMCInterstitialAd mInterstitialAd;

	public boolean isInstallLingJiMiaoXuan() {
		return getCurrentLingJiMiaoXuanPackageInfo(mActivity,
				LINGJIMIAOXUAN_PACKAGES) != null;
	}

	/**
	 * Hides the base class's list of the same name and leaves out the gm package, so
	 * isInstallLingJiMiaoXuan and onBack ignore that package.
	 */
	private static final String[] LINGJIMIAOXUAN_PACKAGES = {
			"oms.mmc.fortunetelling", "oms.mmc.fortunetelling_mm",
	};

	/**
	 * Uses the same click handling as the rating dialog and returns whether MMCUtil showed the
	 * dialog.
	 */
	protected boolean showThirdParty(int whichGoHere) {
		return MMCUtil.showWeiXinDialog(mActivity, whichGoHere,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							mActivity.finish();
						} else {
							onBackAndFinish();
						}
					}
				});
	}
}
