/*
 * Builds the primary server URL for an interface, e.g. n = 38 gives url_base + "api/38?data=", and
 * reads the language setting.
 */
package oms.mmc.util;

import android.content.Context;

import oms.mmc.fortunetelling_gm1.R;

/**
 * 服务器接口地址（主服务器）
 * 基础地址是程序的设置 R.string.url_base，接口 n 的地址为 基础地址 + "api/n?data="，
 * 调用者在后面接上编码后的请求。
 */
public class URLManage {

	protected Context context;

	public URLManage(Context context) {
		this.context = context;
	}

	public String getURL(int n) {
		return context.getString(R.string.url_base) + "api/" + n + "?data=";
	}

	/**
	 * 是否繁体版本（R.string.language 不为 1）
	 */
	public boolean isTD() {
		// Any value other than 1 counts as traditional; a non-numeric resource throws
		// NumberFormatException.
		return Integer.parseInt(context.getString(R.string.language)) != 1;
	}
}
