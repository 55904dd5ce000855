/* Stand-in for the Sina Weibo SDK (com.weibo.sdk.android): the parameters of an API call. */
package com.weibo.sdk.android;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {

	private final Map<String, String> pairs = new LinkedHashMap<String, String>();

	public void add(String key, String value) {
		pairs.put(key, value);
	}

	public void add(String key, int value) {
		pairs.put(key, String.valueOf(value));
	}

	public String getValue(String key) {
		return pairs.get(key);
	}

	/** The pairs URL-encoded as key=value&... */
	public String encode() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : pairs.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
