// Stand-in for the China Mobile MM billing SDK wrapper. It opens no carrier billing:
// every order is answered unpaid (a failure for the order id).
package oms.mmc.pay.mmpay;

import android.app.Activity;

import oms.mmc.pay.OnMMCPayListener;

public class MMpay {

	public MMpay(Activity activity, String appID, String appKey, OnMMCPayListener listener) {
	}

	public void order(Activity activity, String orderId, String appcode, OnMMCPayListener listener) {
		listener.onPayFailture(orderId, "運營商支付不可用，未付款");
	}
}
