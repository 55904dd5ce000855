// Stand-in for the Alipay secure-pay SDK wrapper. It opens no Alipay app or page:
// every payment is answered unpaid (a failure for the order id).
package oms.mmc.pay.alipay;

import android.app.Activity;

import oms.mmc.pay.OnPayLinstener;

public class AliPay {

	private final OnPayLinstener mListener;

	public AliPay(Activity activity, OnPayLinstener listener) {
		mListener = listener;
	}

	public void buyAndPay(Activity activity, String orderid, String alipaycontent) {
		mListener.onPayFailture(orderid, "支付寶不可用，未付款");
	}
}
