/*
 * Static helpers that open an app-store page, show the rating and WeChat prompts, and read
 * assets/app.properties. Both prompts go through firstTime, which records each key in the
 * "mmc_lingji_return" preferences. So a prompt with a given whichGoHere appears at most once while
 * that data is kept. The key is recorded before the dialog shows, so a prompt that is dismissed is
 * never offered again.
 */
package oms.mmc.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import oms.mmc.fortunetelling_gm1.R;

/**
 * 评分、市场、微信与app.properties的公用方法
 */
public class MMCUtil {
	private static final String PREFS = "mmc_lingji_return";
	private static final String WEIXIN_PACKAGE = "com.tencent.mm";

	/**
	 * 打开应用市场中该包的页面(评分)
	 */
	public static boolean goMark(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			L.w(e.getMessage(), e);
			return false;
		}
	}

	/**
	 * 在Google Play中打开该包的页面, 打不开返回false
	 */
	public static boolean goGooglePlay(Activity activity, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		// setPackage limits the match to the Play Store app, so when that app is missing the start
		// fails and false is returned instead of another store opening.
		intent.setPackage("com.android.vending");
		try {
			activity.startActivity(intent);
			return true;
		} catch (Exception e) {
			L.w(e.getMessage(), e);
			return false;
		}
	}

	/**
	 * 评分对话框, 每个whichGoHere只弹一次。确定先去市场评分, 两个按钮都交给listener。
	 * 
	 * @return 这次是否弹出了
	 */
	public static boolean showPinfenDialog(final Activity activity, int whichGoHere,
			final DialogInterface.OnClickListener listener) {
		if (!firstTime(activity, "pinfen_" + whichGoHere)) {
			return false;
		}
		// Cancel is given the same listener directly, so the listener must tell the buttons apart
		// by which (BUTTON_POSITIVE or BUTTON_NEGATIVE).
		new AlertDialog.Builder(activity).setTitle(R.string.rate)
				.setPositiveButton(R.string.oms_mmc_confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// goMark's result is ignored; the listener runs whether or not a store
						// opened.
						goMark(activity, activity.getPackageName());
						listener.onClick(dialog, which);
					}
				}).setNegativeButton(R.string.oms_mmc_cancel, listener).show();
		return true;
	}

	/**
	 * 关注微信对话框, 每个whichGoHere只弹一次。确定先打开微信, 两个按钮都交给listener。
	 * 
	 * @return 这次是否弹出了
	 */
	public static boolean showWeiXinDialog(final Activity activity, int whichGoHere,
			final DialogInterface.OnClickListener listener) {
		if (!firstTime(activity, "weixin_" + whichGoHere)) {
			return false;
		}
		new AlertDialog.Builder(activity).setTitle(R.string.weixin)
				.setMessage(R.string.text_exit_or_not_weixin)
				.setPositiveButton(R.string.oms_mmc_confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent weixin = activity.getPackageManager().getLaunchIntentForPackage(WEIXIN_PACKAGE);
						// Without WeChat, confirm just goes on to the listener with no message,
						// unlike EnterUtil.openWeiXin, which shows a toast.
						if (weixin != null) {
							activity.startActivity(weixin);
						}
						listener.onClick(dialog, which);
					}
				}).setNegativeButton(R.string.oms_mmc_cancel, listener).show();
		return true;
	}

	/**
	 * assets/app.properties中的值, 没有该文件或键时返回null
	 */
	public static String getAppProperties(Context context, String key) {
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open("app.properties");
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A missing asset or a failed read both give null, the same as a missing key.
			return null;
		}
		return properties.getProperty(key);
	}

	/**
	 * 第一次问到这个键时记下并返回true
	 */
	private static boolean firstTime(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (sp.getBoolean(key, false)) {
			return false;
		}
		// commit writes synchronously, so the flag is stored before the dialog is built.
		sp.edit().putBoolean(key, true).commit();
		return true;
	}
}
