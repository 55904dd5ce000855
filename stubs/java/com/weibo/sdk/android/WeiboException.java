/* Stand-in for the Sina Weibo SDK (com.weibo.sdk.android): an API or network failure. */
package com.weibo.sdk.android;

public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}

	public WeiboException(Throwable cause) {
		super(cause);
	}
}
