/*
 * Builds a request URL from an interface number and the Base64-encoded payload, fetches it through
 * HttpGetConnection, and tries the backup server once when the primary gives nothing.
 */
package oms.mmc.util;

import android.content.Context;

/**
 * 向服务器接口发送一条请求（内容经 UtilsTools.encode 编码），返回服务器的回复
 */
public class GetData {

	private Context context;

	public GetData(Context context) {
		this.context = context;
	}

	/**
	 * @param data 请求内容（以 # 分隔的各字段）
	 * @param id 接口号
	 * @param backup 0 为主服务器；主服务器无回复时改用备用服务器再试一次
	 * @return 服务器回复，两者都无回复时为空字符串
	 */
	public String doGetData(String data, int id, int backup) {
		// e.g. id 38 on the primary gives url_base + "api/38?data=" followed by the encoded bytes
		// of data.
		String url = (backup == 0 ? new URLManage(context).getURL(id) : new URLManage_2(context).getURL(id))
				+ UtilsTools.encode(data.getBytes());
		HttpGetConnection con = new HttpGetConnection();
		String result;
		// The "isCmwap" flag in the UserInfo preferences switches to the proxy-aware fetch.
		if (context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getBoolean("isCmwap", false)) {
			result = con.conByCnwap(url);
		} else {
			result = con.getContentFromURL(url);
		}
		if (result == null || result.equals("")) {
			// The recursion goes one level at most: the retry passes backup = 1, and a second
			// empty reply ends with "".
			return backup == 0 ? doGetData(data, id, 1) : "";
		}
		return result;
	}
}
