/*
 * Gathers every plugin row from PlugDataProvider across all InitPlugin.CATEGORYID categories. It
 * picks one uniformly at random and builds an Intent to launch it. With no rows it falls back to
 * the FortuneTelling screen.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import oms.mmc.database.PlugDataProvider;
import oms.mmc.fortunetelling.FortuneTelling;
import oms.mmc.model.InitPlugin;
import oms.mmc.model.PlugAppInfo;

/**
 * 随便看看：从插件表里随机取一个插件
 */
public class RandomApp {
	private Context mContext;

	public RandomApp(Context context) {
		this.mContext = context;
	}

	/**
	 * 打开随机插件的 Intent；插件表为空时回到主页
	 */
	public Intent getRandomIntent() {
		List<PlugAppInfo> apps = new ArrayList<PlugAppInfo>();
		for (int i = 0; i < InitPlugin.CATEGORYID.length; i++) {
			// Category IDs are strings that must parse as integers, or NumberFormatException
			// escapes. A plugin listed under several categories is added once per category, which
			// raises its chance.
			Cursor cursor = PlugDataProvider.getCursorByCategory(mContext, Integer.parseInt(InitPlugin.CATEGORYID[i]));
			while (cursor.moveToNext()) {
				apps.add(PlugDataProvider.cursorToPlugAppInfo(cursor));
			}
			cursor.close();
		}
		if (apps.isEmpty()) {
			return new Intent(mContext, FortuneTelling.class);
		}
		PlugAppInfo app = apps.get(new Random().nextInt(apps.size()));
		if (app.getLaunchActivity() == null) {
			// With no stored launch activity the package's launcher intent is used. That is null
			// when the package isn't installed, and the caller then gets null.
			return mContext.getPackageManager().getLaunchIntentForPackage(app.getPackeageName());
		}
		Intent intent = new Intent();
		intent.setClassName(app.getPackeageName(), app.getLaunchActivity());
		return intent;
	}
}
