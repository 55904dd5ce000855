/*
 * Screen helpers for activities. openWeiXin sets a button to launch the WeChat package, or to show
 * a toast through showToast when it can't. TimeFormat turns a timestamp string in seconds into
 * "yyyy-MM-dd HH:mm". SaveBitmap draws the window's decor view into a bitmap and writes it as a
 * PNG to ShareFileName. ShareFileName is a mutable static, read by SaveBitmap on every call, so
 * code that reads the share image must use the same field.
 */
package oms.mmc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import oms.mmc.fortunetelling_gm1.R;

/**
 * 界面常用操作
 */
public class EnterUtil {

	/** 分享用的屏幕截图 */
	public static String ShareFileName = Environment.getExternalStorageDirectory()
			+ "/lingji/share.png";

	/**
	 * 按钮打开微信, 没有安装时提示
	 */
	public static void openWeiXin(Button button, final Activity activity) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getLaunchIntentForPackage returns null when the package has no launch entry,
				// which is what picks the toast branch.
				Intent weixin = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
				if (weixin != null) {
					activity.startActivity(weixin);
				} else {
					showToast(activity.getString(R.string.weixin_not_installed), activity);
				}
			}
		});
	}

	/**
	 * 时间戳(秒)转为显示的时间, 不是数字时原样返回
	 */
	public static String TimeFormat(Context context, String time) {
		try {
			// The seconds are multiplied by 1000 because Date takes milliseconds; e.g. "0" gives
			// 1970-01-01 00:00 UTC, shown in the device's default time zone. Only a non-numeric
			// string is returned unchanged.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time.trim()) * 1000));
		} catch (NumberFormatException e) {
			return time;
		}
	}

	public static void showToast(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 把当前界面保存为 ShareFileName 图片
	 */
	public static void SaveBitmap(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// A view that has not been laid out has zero size, and Bitmap.createBitmap rejects zero
		// dimensions, so the save is skipped.
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new android.graphics.Canvas(bitmap));
		try {
			File file = new File(ShareFileName);
			// mkdirs creates the folder on first use. A failure is only logged, so any earlier
			// share.png stays in place.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			L.w(e.getMessage(), e);
		}
	}
}
