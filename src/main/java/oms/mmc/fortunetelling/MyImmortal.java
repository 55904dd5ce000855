/*
 * Path of the user's head portrait on external storage.
 */
package oms.mmc.fortunetelling;

import android.os.Environment;

/**
 * 我的灵机：用户头像保存的位置（AlterData 上传成功后写入同一文件）
 */
public class MyImmortal {

	/**
	 * Computed once when the class loads, from the external storage directory at that time.
	 */
	public static String srcPath = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/Immortal/picture/userHeadPortrait.jpg";
}
