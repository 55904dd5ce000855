/* Stand-in for the QQ connect SDK (com.tencent.tauth): the answer of an API call. */
package com.tencent.tauth.http;

public interface Callback {
	void onSuccess(Object obj);

	void onFail(int ret, String msg);

	void onCancel(int flag);
}
