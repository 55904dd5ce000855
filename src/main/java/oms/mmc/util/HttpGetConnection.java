/*
 * Fetches a URL with GET and returns the body as trimmed UTF-8 text, or null on any status other
 * than 200 and on any exception. getContentFromURL and getContent connect directly, while
 * conByCnwap goes through the system's default HTTP proxy when one is set. All three go through
 * read, which sets the timeouts and always disconnects.
 */
package oms.mmc.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * GET 方式取服务器返回的文字，失败时返回 null
 */
public class HttpGetConnection {

	/**
	 * In milliseconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	public String getContentFromURL(String url) {
		try {
			return read((HttpURLConnection) new URL(url).openConnection());
		} catch (Exception e) {
			L.w("getContentFromURL " + e);
			return null;
		}
	}

	/**
	 * wap 接入：经设备设置的代理连接，没有代理时直连
	 */
	@SuppressWarnings("deprecation")
	public String conByCnwap(String url) {
		try {
			String host = android.net.Proxy.getDefaultHost();
			int port = android.net.Proxy.getDefaultPort();
			HttpURLConnection con;
			// android.net.Proxy reports a null host or a port of -1 when no proxy is set, so both
			// are checked before a Proxy is built.
			if (host != null && port > 0) {
				con = (HttpURLConnection) new URL(url).openConnection(new Proxy(Proxy.Type.HTTP,
						new InetSocketAddress(host, port)));
			} else {
				con = (HttpURLConnection) new URL(url).openConnection();
			}
			return read(con);
		} catch (Exception e) {
			L.w("conByCnwap " + e);
			return null;
		}
	}

	public String getContent(String url) {
		return getContentFromURL(url);
	}

	static String read(HttpURLConnection con) throws Exception {
		con.setConnectTimeout(TIMEOUT);
		con.setReadTimeout(TIMEOUT);
		try {
			// getResponseCode sends the request; any status but 200 gives null, which GetData
			// treats as an empty reply.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			// trim strips surrounding whitespace and line breaks, so callers can compare the reply
			// with "".
			return out.toString("UTF-8").trim();
		} finally {
			con.disconnect();
		}
	}
}
