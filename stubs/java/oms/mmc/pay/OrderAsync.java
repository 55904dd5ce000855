// Stand-in for the pay server's order client (order-id requests, Google Play result upload).
// It opens no network: every order-id request is answered as failed (unpaid) with a message,
// and nothing is sent. Only a test's own setAnswer call may set another answer.
package oms.mmc.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OrderAsync {

	private static OrderAsync sInstance;

	private BaseData mAnswer;

	public static synchronized OrderAsync getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new OrderAsync();
		}
		return sInstance;
	}

	/**
	 * 只供测试设定下单的答复，null 恢复为失败(未支付)
	 */
	public void setAnswer(BaseData answer) {
		mAnswer = answer;
	}

	public void asyncRequestOrderId(Context context, String content, final OnDataCallBack<BaseData> callBack) {
		final BaseData data = mAnswer != null ? mAnswer : new BaseData(false, "無法連線支付伺服器，訂單未建立");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onCallBack(data);
			}
		});
	}

	public void asyncSendGooglePayResult(int responseCode, String purchaseData, String dataSignature) {
		// 不连网络，不回传
	}

	public static class BaseData {
		private final boolean success;
		private final String content;

		public BaseData(boolean success, String content) {
			this.success = success;
			this.content = content;
		}

		public boolean isSuccess() {
			return success;
		}

		public String getContent() {
			return content;
		}
	}

	public interface OnDataCallBack<T> {
		void onCallBack(T data);
	}
}
