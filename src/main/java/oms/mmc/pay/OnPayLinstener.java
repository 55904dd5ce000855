package oms.mmc.pay;

/**
 * 支付结果的回调接口，developerpayload 为下单时开发者自定义的数据(订单号)
 */
public interface OnPayLinstener {

	/**
	 * 支付成功
	 */
	void onPaySuccessed(String developerpayload);

	/**
	 * 支付失败
	 * 
	 * @param error_code 错误码或失败信息
	 */
	void onPayFailture(String developerpayload, String error_code);

	/**
	 * 支付取消
	 */
	void onPayCancel(String developerpayload);

	/**
	 * 支付初始化完成
	 */
	void onInitFinished();
}
