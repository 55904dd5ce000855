// Stand-in for the Google Play in-app billing (v3) wrapper. Google billing reports itself
// unavailable: setup never finishes and every purchase is answered unpaid.
package oms.mmc.pay.gmpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import oms.mmc.pay.OnMMCPayListener;

public class GMPayManagerV3 {

	public interface OnSetupCallBack {
		void onGMPayEnable(boolean isEnable);
	}

	private final OnMMCPayListener mListener;

	public static void startSetup(Context context, OnSetupCallBack callBack) {
		callBack.onGMPayEnable(false);
	}

	public GMPayManagerV3(Activity activity, String[] consumableSkus, String[] nonConsumableSkus, String[] subscribedSkus, OnMMCPayListener listener) {
		mListener = listener;
	}

	public void startSetup() {
		// 谷歌支付不可用，不回调 onGMInitFinish
	}

	public void buy(Activity activity, String sku, int requestCode, String developerpayload) {
		mListener.onPayFailture(developerpayload, "Google Play 支付不可用，未付款");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onDestroy() {
	}
}
