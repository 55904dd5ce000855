/* Stand-in for the Sina Weibo SDK (com.weibo.sdk.android.net): makes the request it is given. */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpManager {

	public static String openUrl(String url, String method, WeiboParameters params, String file)
			throws WeiboException {
		try {
			String query = params.encode();
			boolean post = "POST".equalsIgnoreCase(method);
			HttpURLConnection con = (HttpURLConnection) new URL(post ? url : url + "?" + query)
					.openConnection();
			con.setConnectTimeout(15000);
			con.setReadTimeout(15000);
			con.setRequestMethod(post ? "POST" : "GET");
			if (post) {
				con.setDoOutput(true);
				OutputStream out = con.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			int code = con.getResponseCode();
			InputStream in = code < 400 ? con.getInputStream() : con.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			String body = bytes.toString("UTF-8");
			if (code >= 400) {
				throw new WeiboException(body);
			}
			return body;
		} catch (WeiboException e) {
			throw e;
		} catch (Exception e) {
			throw new WeiboException(e);
		}
	}
}
