/* Stand-in for the QQ connect SDK (com.tencent.tauth): the user's open id. */
package com.tencent.tauth.bean;

public class OpenId {

	private final String openId;

	public OpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}
}
