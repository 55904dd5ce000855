/*
 * Builds the backup URL, e.g. n = 38 gives url_base + "api2/38?data=", which GetData uses when the
 * primary gives nothing.
 */
package oms.mmc.util;

import android.content.Context;

import oms.mmc.fortunetelling_gm1.R;

/**
 * 服务器接口地址（备用服务器）
 * 与 URLManage 同一基础地址 R.string.url_base，走备用路径 "api2/n?data="。
 */
public class URLManage_2 {

	private Context context;

	public URLManage_2(Context context) {
		this.context = context;
	}

	public String getURL(int n) {
		return context.getString(R.string.url_base) + "api2/" + n + "?data=";
	}
}
