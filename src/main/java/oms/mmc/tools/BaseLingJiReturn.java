/*
 * Handles leaving a screen. onBackWork may show a rating dialog or a partner dialog instead of
 * leaving; otherwise onBackAndFinish lets the subclass's onBack send the user to an installed main
 * app and then finishes the activity. Subclasses supply onCreate, onBack and the install check,
 * and the static helpers find which known main-app package is installed.
 */
package oms.mmc.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;

import java.util.List;

import oms.mmc.util.MMCUtil;
import oms.mmc.util.PackageUtil;
import oms.mmc.util.Util;

abstract public class BaseLingJiReturn {
	public static final String LINGJIMIAOXUAN_CN_PACKAGE = "oms.mmc.fortunetelling";

	public static final String LINGJIMIAOXUAN_GM_PACKAGE = "oms.mmc.fortunetelling_gm2";

	public static final String LINGJIMIAOXUAN_MM_PACKAGE = "oms.mmc.fortunetelling_mm";

	/**
	 * 灵机妙算各版本的包名
	 */
	private static final String[] LINGJIMIAOXUAN_PACKAGES = new String[] {
			LINGJIMIAOXUAN_CN_PACKAGE,
			LINGJIMIAOXUAN_MM_PACKAGE,
			LINGJIMIAOXUAN_GM_PACKAGE,
	};

	protected final Activity mActivity;
	/**
	 * Becomes true once a dialog has been shown; after that, later back presses skip the partner
	 * dialog.
	 */
	boolean isshowdialog = false;

	BaseLingJiReturn(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * 创建广告
	 */
	public abstract void onCreate();

	/**
	 * 调用后退方法
	 */
	@SuppressLint("NewApi")
	public void onBackAndFinish() {
		// onBack runs before finish so a subclass can start another activity first. Its result
		// decides whether the closing transition is turned off, which happens only where
		// Util.hasEclair holds.
		boolean addAnim = onBack();
		if (!mActivity.isFinishing()) {
			mActivity.finish();
		}
		if (addAnim && Util.hasEclair()) {
			// 关闭切换动画
			mActivity.overridePendingTransition(0, 0);
		}
	}

	/**
	 * 根据不同的子类，实现不同的后退方法。
	 * 
	 * @return 返回true，则调用overridePendingTransition，否则不调用。
	 */
	public abstract boolean onBack();

	/**
	 * 是否安装灵机妙算
	 */
	public abstract boolean isInstallLingJiMiaoXuan();

	/**
	 * 获取当前灵机妙算的程序的包信息
	 * 
	 * @param context
	 * @param pkgs
	 *            本应用需要的包
	 */
	public static PackageInfo getCurrentLingJiMiaoXuanPackageInfo(
			Context context, String[] pkgs) {
		List<PackageInfo> infos = PackageUtil.getAllPackageInfo(context);
		// Matches in the order the device lists its packages, not the order of pkgs, and returns
		// null when none is installed.
		for (PackageInfo pkg : infos) {
			for (int i = 0; i < pkgs.length; i++) {
				if (pkg.packageName.equals(pkgs[i])) {
					return pkg;
				}
			}
		}
		return null;
	}

	/**
	 * 获取当前灵机妙算的程序的包信息
	 * 
	 * @param context
	 */
	public static PackageInfo getCurrentLingJiMiaoXuanPackageInfo(
			Context context) {
		return getCurrentLingJiMiaoXuanPackageInfo(context,
				BaseLingJiReturn.LINGJIMIAOXUAN_PACKAGES);
	}

	public boolean onBackWork(int whichGoHere) {
		boolean add_anim = false;
		// The positive button finishes the activity directly; any other button goes through
		// onBackAndFinish.
		boolean open = MMCUtil.showPinfenDialog(mActivity, whichGoHere,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							mActivity.finish();
						} else {
							onBackAndFinish();
						}
					}
				});
		if (open) {
			isshowdialog = true;
		} else {
			// 添加合作应用广告
			boolean add = false;
			// Example: the rating dialog is not shown and showThirdParty returns true, so the
			// first press only shows the partner dialog. On a later press, if the rating dialog is
			// again not shown, the flag skips the partner dialog, the screen closes and the method
			// returns true.
			if (!isshowdialog) {
				if (showThirdParty(whichGoHere)) {
					add = true;
				}
			}

			if (add) {
				isshowdialog = true;
			} else {
				onBackAndFinish();
				add_anim = true;
			}
		}

		return add_anim;
	}

	/**
	 * 显示第三方广告，默认关闭
	 */
	protected boolean showThirdParty(int whichGoHere) {
		return false;
	}

}
