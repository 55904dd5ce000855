/*
 * Callback contract for aggregated payment flows, adding initialization, download, apply, billing,
 * query and unsubscribe events to the basic result callbacks.
 */
package oms.mmc.pay;

import java.util.HashMap;

/**
 * 聚合支付(支付宝、运营商、谷歌)的回调接口
 */
public interface OnMMCPayListener extends OnPayLinstener {

	/**
	 * 运营商支付初始化完成
	 */
	void onInitFinish(int code);

	/**
	 * 谷歌支付初始化完成
	 */
	void onGMInitFinish();

	/**
	 * 谷歌支付成功，带回谷歌的购买数据及签名
	 */
	void onPaySuccessed(String developerpayload, int responseCode, String purchaseData, String dataSignature);

	void onBeforeDownload();

	void onAfterDownload();

	void onBeforeApply();

	void onAfterApply();

	/**
	 * billingResults and record are raw HashMaps, so the compiler checks neither their keys nor
	 * their value types.
	 */
	void onBillingFinish(int code, HashMap billingResults);

	void onQueryFinish(int code, HashMap record);

	void onUnsubscribeFinish(int code);
}
