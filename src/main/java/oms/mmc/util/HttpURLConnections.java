/*
 * Reads a URL's body through HttpGetConnection.read but lets exceptions reach the caller; a status
 * other than 200 still gives null.
 */
package oms.mmc.util;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 读取一个地址的返回文字
 */
public class HttpURLConnections {

	public static String loadData2String(String url) throws Exception {
		return HttpGetConnection.read((HttpURLConnection) new URL(url).openConnection());
	}
}
