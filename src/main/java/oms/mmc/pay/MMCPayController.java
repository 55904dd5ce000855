/*
 * Runs purchases through three channels: Alipay, the MMpay operator channel and Google Play. Each
 * purchase serialises the caller's ServiceContent and requests a signed order through OrderAsync.
 * The order is verified and decoded to an order id, and the service content is stored in
 * SharedPreferences under that id before the id is handed to the channel. Every channel reports
 * back through the one MMCPayListener, which looks the content up by the payload id and forwards
 * it to the OnOrderResult listener. If a channel is not initialised when the order arrives, the
 * payment is parked in tempRunable and replayed from the listener's init callback.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.encryption.Base64;
import oms.mmc.pay.alipay.AliPay;
import oms.mmc.pay.gmpay.GMPayManagerV3;
import oms.mmc.pay.mmpay.MMpay;
import oms.mmc.tools.Umeng;
import oms.mmc.util.L;
import oms.mmc.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚合支付控制器
 */
public class MMCPayController {

	private OnOrderResult mOnPayLinstener;

	private AliPay mAliPay;

	private MMpay mMMpay;
	/**
	 * This flag is set to true only in onInitFinish. mmpay reads it to decide whether to pay at
	 * once or park the payment.
	 */
	private boolean isInitMMPay = false;
	private boolean isInitGMPay = false;
	/**
	 * The value is 0 until the setup check reports, 1 when Google Play billing is available, and
	 * -1 when it is unavailable or the check was skipped.
	 */
	private int gmpayflag = 0;
	private GMPayManagerV3 mGMPay;

	private MMCPayListener mMMCPayListener;

	/**
	 * Maps each order id to the Base64 form of the ServiceContent JSON. It is written before every
	 * channel call and read by the listener when a result names that id; no shown code removes
	 * entries.
	 */
	private SharedPreferences mSP;
	private String username;
	private String devicesn;
	private String channel;
	private String countrycode;

	/**
	 * Holds at most one parked payment. A second parked payment overwrites the first, and the slot
	 * is cleared only after a matching init callback replays it.
	 */
	private OrderRunable tempRunable;
	private OrderAsync mOrderAsync;

	private static final String SHARED_PREF_FILE_NAME = "oms.mmc.mmcpaycontroller";

	private static final String KEY_ORDERID = "orderid";

	private static final String KEY_CONTENT = "content";

	private static final String KEY_SIGN = "sign";

	/**
	 * These flags are sent as pay_id in order requests and also tag parked OrderRunable instances
	 * by channel.
	 */
	private static final String ALIPAY_FLAG = "1";

	private static final String MMPAY_FLAG = "3";

	private static final String GMPAY_FLAG = "5";

	/**
	 * 支付结果回调接口
	 */
	public static interface OnOrderResult {

		/**
		 * 支付失败时回调的接口
		 * 
		 * @param serviceContent 产品服务
		 */
		void onPayFailture(ServiceContent serviceContent);

		/**
		 * 支付成功时回调的接口
		 * 
		 * @param serviceContent 产品服务
		 */
		void onPaySuccessed(ServiceContent serviceContent);

		/**
		 * 支付取消时回调的接口
		 * 
		 * @param serviceContent 产品服务
		 */
		void onPayCancel(ServiceContent serviceContent);
	}

	/**
	 * 请求订单号完成后的回调，失败时result为null
	 */
	public interface OnOrderCallBack {
		void callback(String result);
	}

	/**
	 * 支付的的构造
	 * 
	 * @param userName 用户名-也可以是qd-devicesn
	 * @param onPayLinstener 接口回调
	 */
	public MMCPayController(Context context, String userName, OnOrderResult onPayLinstener) {
		this(context, userName, onPayLinstener, null);
	}

	/**
	 * 
	 * 支付的的构造
	 * 
	 * @param userName
	 *            用户名-也可以是qd-devicesn
	 * @param onPayLinstener
	 *            接口回调
	 * @param setupCallBack
	 *            当谷歌支付初始化时的回调，有一些处理方式需要在此回调之后进行，所以提供此功能。
	 */
	public MMCPayController(Context context, String userName, OnOrderResult onPayLinstener, GMPayManagerV3.OnSetupCallBack setupCallBack) {
		this(context, userName, onPayLinstener, setupCallBack, true);
	}

	/**
	 * 支付的的构造
	 * 
	 * @param userName 用户名-也可以是qd-devicesn
	 * @param onPayLinstener 接口回调
	 * @param callback 当谷歌支付初始化时的回调，有一些处理方式需要在此回调之后进行，所以提供此功能。
	 * @param isCheckGMPay 是否检查谷歌支付
	 */
	public MMCPayController(Context context, String userName, OnOrderResult onPayLinstener, final GMPayManagerV3.OnSetupCallBack callback, boolean isCheckGMPay) {
		this.username = userName;
		devicesn = Util.getUUID(context);
		channel = Umeng.getUmengChannel(context);
		if (Util.isEmpty(channel)) {
			// An empty channel aborts construction here, before the listener, preferences and
			// OrderAsync are set up.
			throw new NullPointerException("渠道不能为空!");
		}
		countrycode = "CN";
		mOnPayLinstener = onPayLinstener;
		mMMCPayListener = new MMCPayListener();
		mSP = context.getSharedPreferences(SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE);

		mOrderAsync = OrderAsync.getInstance(context);

		gmpayflag = 0;// 尚未检测
		if (isCheckGMPay) {
			// gmpayflag changes asynchronously when setup reports, so getGMpayFlag can still
			// return 0 right after construction.
			GMPayManagerV3.startSetup(context, new GMPayManagerV3.OnSetupCallBack() {
				@Override
				public void onGMPayEnable(boolean isEnable) {
					gmpayflag = (isEnable ? 1 : -1);
					if (callback != null) {
						callback.onGMPayEnable(isEnable);
					}
				}
			});
		} else {
			gmpayflag = -1;
		}
	}

	/**
	 * 客户端内部内部调用的接口。
	 * 
	 * @return 是否去谷歌支付的标志<br>
	 *         0:没有监测<br>
	 *         > 0:谷歌支付可用<br>
	 *         < 0:谷歌支付不可用
	 */
	public int getGMpayFlag() {
		return gmpayflag;
	}

	/**
	 * 更新用户名-也可以是qd-devicesn
	 * 
	 * @param username
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * 设置设备号
	 * 
	 * @param devicesn
	 */
	public void setDevicesn(String devicesn) {
		this.devicesn = devicesn;
	}

	/**
	 * 设置聚合支付的渠道
	 * 
	 * @param channel 渠道
	 */
	public void setChannel(String channel) {
		this.channel = channel;
		if (Util.isEmpty(channel)) {
			throw new NullPointerException("渠道不能为空!");
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This call does nothing unless getGMPay has created a manager.
		if (mGMPay != null) {
			mGMPay.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onDestroy() {
		if (mGMPay != null) {
			mGMPay.onDestroy();
		}
	}

	/**
	 * 得到支付宝支付客户端
	 * 
	 * @param activity
	 * @return
	 */
	public AliPay getAliPay(Activity activity) {
		// The client is created once. Later calls return the same instance even when a different
		// activity is passed.
		if (mAliPay == null) {
			mAliPay = new AliPay(activity, mMMCPayListener);
		}
		return mAliPay;
	}

	/**
	 * 得到运营商支付客户端
	 * 
	 * @return
	 */
	public MMpay getMMPay(Activity activity, String appID, String appKey) {
		if (mMMpay == null) {
			mMMpay = new MMpay(activity, appID, appKey, mMMCPayListener);
		}
		return mMMpay;
	}

	/**
	 * 得到谷歌支付客户端
	 * 
	 * @param activity
	 * @param consumableSkus
	 * @param nonConsumableSkus
	 * @param subscribedSkus
	 * @return
	 */
	public GMPayManagerV3 getGMPay(Activity activity, String[] consumableSkus, String[] nonConsumableSkus, String[] subscribedSkus) {
		if (mGMPay == null) {
			// startSetup runs only when the manager is first created. Its completion reaches
			// onGMInitFinish, which unblocks parked Google Play payments.
			mGMPay = new GMPayManagerV3(activity, consumableSkus, nonConsumableSkus, subscribedSkus, mMMCPayListener);
			mGMPay.startSetup();
		}
		return mGMPay;
	}

	/**
	 * 使用支付宝支付
	 * 
	 * @param activity activity
	 * @param alipay alipay
	 * @param productid productid
	 * @param serverid serverid
	 * @param sc 需要传递的服务内容
	 * @param alipay_productname alipay_productname
	 * @param alipay_productcontent alipay_productcontent
	 */
	public void alipay(final Activity activity, final AliPay alipay, String productid, String serverid, ServiceContent sc, String alipay_productname, String alipay_productcontent) {
		final String servicecontent = sc.getContentString();
		final String content = getAlipayOrderContentString(productid, serverid, servicecontent, alipay_productname, alipay_productcontent);

		requestOrderId(activity, content, new OnOrderCallBack() {

			@Override
			public void callback(String data) {
				// A finishing activity gets no dialog or payment. Dropping out here also means no
				// listener callback is made.
				if (activity.isFinishing()) {
					return;
				}

				// An empty result means the order request failed. The retry dialog reuses this
				// same callback, so a successful retry re-enters this branch.
				if (Util.isEmpty(data)) {
					showRetryAddOrderDialog(activity, content, this);
				} else {
					alipay(activity, alipay, data, servicecontent);
				}
			}
		});
	}

	/**
	 * 使用支付宝支付
	 * 
	 * @param activity activity
	 * @param alipay alipay
	 * @param result result
	 * @param servicecontent servicecontent
	 */
	private void alipay(Activity activity, AliPay alipay, String result, String servicecontent) {
		try {
			// The response has the form {content, sign}. The signature is checked on content,
			// which is Base64 of a JSON object holding orderid and alipaycontent. A failed check
			// or any exception only logs, and no listener callback is made.
			JSONObject contentJson = new JSONObject(result);
			String ordercontent = contentJson.getString(KEY_CONTENT);
			String ordersign = contentJson.getString(KEY_SIGN);

			boolean verify = MMCKeyUtil.verify(ordercontent, ordersign);
			if (!verify) {
				L.e("verify is error:" + result);
				return;
			}
			byte[] decodeorder = Base64.decode(ordercontent);
			String order = new String(decodeorder, "UTF-8");

			if (L.Debug) {
				L.d("order:" + order);
			}

			JSONObject alipaycontentJson = new JSONObject(order);
			String orderid = alipaycontentJson.getString("orderid");
			String alipaycontent = alipaycontentJson.getString("alipaycontent");

			// The content is stored before buyAndPay so the listener can find it when the channel
			// reports this order id.
			mSP.edit().putString(orderid, Base64.encode(servicecontent.getBytes())).commit();
			alipay.buyAndPay(activity, orderid, alipaycontent);
		} catch (Exception e) {
			L.w(e.getMessage(), e);
		}
	}

	/**
	 * 使用谷歌支付支付
	 * 
	 * @param activity activity
	 * @param gmpay gmpay
	 * @param productid productid
	 * @param serverid serverid
	 * @param sc servicecontent
	 * @param sku sku
	 */
	public void gmpay(final Activity activity, final GMPayManagerV3 gmpay, String productid, String serverid, ServiceContent sc, final String sku) {
		final String servicecontent = sc.getContentString();
		final String content = getOrderContentString(productid, serverid, servicecontent, GMPAY_FLAG);
		requestOrderId(activity, content, new OnOrderCallBack() {
			@Override
			public void callback(final String data) {
				if (activity.isFinishing()) {
					return;
				}
				if (Util.isEmpty(data)) {
					showRetryAddOrderDialog(activity, content, this);
				} else {
					// If Google Play is not initialised, the user sees a toast and the payment is
					// parked until onGMInitFinish replays it.
					if (isInitGMPay) {
						gmpay(activity, gmpay, data, servicecontent, sku);
					} else {
						Toast.makeText(activity, R.string.oms_mmc_init, Toast.LENGTH_LONG).show();
						tempRunable = new OrderRunable(GMPAY_FLAG) {
							@Override
							public void run() {
								gmpay(activity, gmpay, data, servicecontent, sku);
							}
						};
					}
				}
			}
		});
	}

	private void gmpay(Activity activity, GMPayManagerV3 gmpay, String data, String servicecontent, String sku) {
		// A null order id here means the signature check or parsing failed. In that case nothing
		// is bought and no listener callback is made.
		final String orderId = getOrderIdFromResult(data);
		if (orderId != null) {
			mSP.edit().putString(orderId, Base64.encode(servicecontent.getBytes())).commit();
			// The request code given to buy varies with the activity instance and a random offset
			// from 0 to 999.
			int rc = 888168 + activity.hashCode() + new Random().nextInt(1000);
			gmpay.buy(activity, sku, rc, orderId);
		}
	}

	/**
	 * 使用运营商支付
	 * 
	 * @param activity activity
	 * @param mmpay mmpay
	 * @param productid productid
	 * @param serverid serverid
	 * @param sc servicecontent
	 * @param appcode appcode
	 */
	public void mmpay(final Activity activity, final MMpay mmpay, String productid, String serverid, ServiceContent sc, final String appcode) {
		final String servicecontent = sc.getContentString();
		final String content = getOrderContentString(productid, serverid, servicecontent, MMPAY_FLAG);

		requestOrderId(activity, content, new OnOrderCallBack() {
			@Override
			public void callback(final String data) {
				if (activity.isFinishing()) {
					return;
				}

				if (Util.isEmpty(data)) {
					showRetryAddOrderDialog(activity, content, this);
				} else {
					// If MMpay is not initialised, the payment is parked. onInitFinish replays it
					// one second later.
					if (isInitMMPay) {
						mmpay(activity, mmpay, data, servicecontent, appcode);
					} else {
						Toast.makeText(activity, R.string.oms_mmc_init, Toast.LENGTH_LONG).show();
						tempRunable = new OrderRunable(MMPAY_FLAG) {
							@Override
							public void run() {
								mmpay(activity, mmpay, data, servicecontent, appcode);
							}
						};
					}
				}
			}
		});
	}

	/**
	 * 使用运营商支付
	 * 
	 * @param activity activity
	 * @param mmpay mmpay
	 * @param result result
	 * @param servicecontent servicecontent
	 * @param appcode appcode
	 */
	private void mmpay(Activity activity, MMpay mmpay, String result, String servicecontent, String appcode) {
		// These are the same steps as the Google Play path: the order id is taken from the
		// verified response, then the content is stored before the channel call.
		final String orderId = getOrderIdFromResult(result);
		if (orderId != null) {
			mSP.edit().putString(orderId, Base64.encode(servicecontent.getBytes())).commit();
			mmpay.order(activity, orderId, appcode, mMMCPayListener);
		}
	}

	/**
	 * Confirm re-requests the order with the same content and callback. Cancel reports onPayCancel
	 * with null, because no order id exists yet to look up content.
	 */
	private void showRetryAddOrderDialog(final Activity activity, final String content, final OnOrderCallBack callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.oms_mmc_order_retry_message);
		builder.setPositiveButton(R.string.oms_mmc_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MMCPayController.this.requestOrderId(activity, content, callback);
			}
		});
		builder.setNegativeButton(R.string.oms_mmc_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onPayCancel(null);
			}
		});
		builder.create().show();
	}

	/**
	 * 从result中获取orderId
	 * 
	 * @param result 接口返回回来的result的String数据
	 * @return 订单ID
	 */
	private String getOrderIdFromResult(String result) {
		// Follows the same verify-then-decode steps as the private alipay method but reads only
		// orderid. It returns null on a failed signature or on any parse error.
		String orderId = null;
		try {
			JSONObject contentJson = new JSONObject(result);
			String ordercontent = contentJson.getString(KEY_CONTENT);
			String ordersign = contentJson.getString(KEY_SIGN);

			boolean verify = MMCKeyUtil.verify(ordercontent, ordersign);
			if (!verify) {
				L.e("verify is error:" + result);
				return null;
			}
			byte[] decodeorder = Base64.decode(ordercontent);
			String order = new String(decodeorder, "UTF-8");

			if (L.Debug) {
				L.d("order:" + order);
			}

			JSONObject gmpaycontentJson = new JSONObject(order);
			orderId = gmpaycontentJson.getString(KEY_ORDERID);
		} catch (Exception e) {
			L.e(e.getMessage(), e);
		}

		return orderId;
	}

	/**
	 * 得到支付宝支付接口String
	 * 
	 * @param productid productid
	 * @param serverid serverid
	 * @param servicecontent servicecontent
	 * @param alipay_productname alipay_productname
	 * @param alipay_productcontent alipay_productcontent
	 * @return
	 */
	private String getAlipayOrderContentString(String productid, String serverid, String servicecontent, String alipay_productname, String alipay_productcontent) {
		// For Alipay both terminaltype and pay_id are ALIPAY_FLAG, and two product fields are
		// added on top of the common order fields.
		JSONObject contentJson = getOrderContentJsonObject(ALIPAY_FLAG, productid, serverid, servicecontent, channel, ALIPAY_FLAG, username, devicesn, countrycode);
		try {
			contentJson.put("alipay_productname", alipay_productname);
			contentJson.put("alipay_productcontent", alipay_productcontent);
		} catch (JSONException e) {
			L.e(e.getMessage(), e);
		}
		return contentJson.toString();
	}

	/**
	 * 得到订单接口String
	 * 
	 * @param productid productid
	 * @param serverid serverid
	 * @param servicecontent servicecontent
	 * @param pay_id pay_id
	 * @return
	 */
	public String getOrderContentString(String productid, String serverid, String servicecontent, String pay_id) {
		// terminaltype is always ALIPAY_FLAG here. Only pay_id carries the channel passed in, such
		// as MMPAY_FLAG or GMPAY_FLAG.
		JSONObject content = getOrderContentJsonObject(ALIPAY_FLAG, productid, serverid, servicecontent, channel, pay_id, username, devicesn, countrycode);
		return content.toString();
	}

	/**
	 * 得到订单接口
	 * 
	 * @param terminaltype terminaltype
	 * @param productid productid
	 * @param serverid serverid
	 * @param servicecontent servicecontent
	 * @param channel channel
	 * @param pay_id pay_id
	 * @param username username
	 * @param devicesn devicesn
	 * @param countrycode countrycode
	 * @return OrderContentJson
	 */
	private JSONObject getOrderContentJsonObject(String terminaltype, String productid, String serverid, String servicecontent, String channel, String pay_id, String username, String devicesn,
			String countrycode) {
		// If a put throws, the error is logged and the partly filled object is still returned and
		// sent.
		JSONObject contentJson = new JSONObject();
		try {
			contentJson.put("terminaltype", terminaltype);
			contentJson.put("productid", productid);
			contentJson.put("serverid", serverid);

			contentJson.put("channel", channel);
			contentJson.put("pay_id", pay_id);

			contentJson.put("username", username);
			contentJson.put("servicecontent", servicecontent);
			contentJson.put("devicesn", devicesn);

			contentJson.put("countrycode", countrycode);
			contentJson.put("system", getSystemString());

		} catch (Exception e) {
			L.e(e.getMessage(), e);
		}
		return contentJson;
	}

	/**
	 * 得到当前设备及系统版本String
	 * 
	 * @return
	 */
	private String getSystemString() {
		// The result has the shape MANUFACTURER#MODEL#DEVICE#SDK_INT#RELEASE, with the release as
		// the only field without a trailing separator.
		StringBuilder builder = new StringBuilder();
		builder.append(Build.MANUFACTURER).append("#");
		builder.append(Build.MODEL).append("#");
		builder.append(Build.DEVICE).append("#");
		builder.append(Build.VERSION.SDK_INT).append("#");
		builder.append(Build.VERSION.RELEASE);
		return builder.toString();
	}

	private void requestOrderId(final Activity activity, final String content, final OnOrderCallBack callback) {
		// The progress dialog cannot be dismissed by the user. It blocks the screen until the
		// async response arrives.
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(activity.getString(R.string.oms_mmc_order_request));
		dialog.setCancelable(false);
		dialog.show();

		mOrderAsync.asyncRequestOrderId(activity, content, new OrderAsync.OnDataCallBack<OrderAsync.BaseData>() {
			@Override
			public void onCallBack(OrderAsync.BaseData data) {
				dialog.dismiss();
				String result = data.getContent();
				// On failure the response content is shown as a toast, then null is passed on so
				// the caller opens the retry dialog. The toast is guarded because the activity may
				// be closing.
				if (!data.isSuccess()) {
					if (activity != null && !activity.isFinishing()) {
						try {
							Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
						} catch (Exception e) {
						}
					}
					result = null;
				}

				if (callback != null) {
					callback.callback(result);
					return;
				}
			}
		});
	}

	/**
	 * 从本地获取ServiceContent
	 * 
	 * @param orderid orderid
	 * @return
	 */
	private String getServiceContentFromLocal(String orderid) {
		// Returns null when the id was never stored or the Base64 decode fails. Bytes are decoded
		// with the platform default charset, matching the getBytes call used when storing.
		String serviceContent = null;
		String serviceContentBase64 = mSP.getString(orderid, null);
		if (Util.isEmpty(serviceContentBase64)) {
			L.e("没找到订单号:" + orderid);
		} else {
			try {
				serviceContent = new String(Base64.decode(serviceContentBase64));
			} catch (IOException e) {
				L.e(e.getMessage(), e);
			}
		}
		return serviceContent;
	}

	/**
	 * 支付成功时回调的接口
	 * 
	 * @param serviceContent 产品服务
	 */
	protected void onPaySuccessed(ServiceContent serviceContent) {
		if (mOnPayLinstener != null) {
			mOnPayLinstener.onPaySuccessed(serviceContent);
		}
	}

	/**
	 * 支付失败时回调的接口
	 * 
	 * @param serviceContent 产品服务
	 * @param data content
	 */
	protected void onPayFailture(ServiceContent serviceContent, String data) {
		// Only the service content is forwarded. The data argument is not passed to the listener.
		if (mOnPayLinstener != null) {
			mOnPayLinstener.onPayFailture(serviceContent);
		}
	}

	/**
	 * 支付取消时回调的接口
	 * 
	 * @param serviceContent 产品服务
	 */
	protected void onPayCancel(ServiceContent serviceContent) {
		if (mOnPayLinstener != null) {
			mOnPayLinstener.onPayCancel(serviceContent);
		}
	}

	/**
	 * This one instance is shared by every channel. Each developerpayload it receives is treated
	 * as an order id to look up in mSP.
	 */
	private class MMCPayListener implements OnMMCPayListener {
		@Override
		public void onInitFinished() {
		}

		@Override
		public void onInitFinish(int code) {
			if (L.Debug) {
				L.d("init finish :" + code);
			}

			// Marks MMpay ready and replays a parked MMpay payment after 1000 ms through a
			// Handler, rather than at once.
			isInitMMPay = true;
			if (tempRunable != null && tempRunable.isOrderFlag(MMPAY_FLAG)) {
				tempRunable.runDelayed(1000);
				tempRunable = null;
			}
		}

		@Override
		public void onPaySuccessed(String developerpayload) {
			if (L.Debug) {
				L.d("pay success :" + developerpayload);
			}
			// Without stored content the success is only logged, so the OnOrderResult listener
			// never hears of this payment.
			String serviceContent = getServiceContentFromLocal(developerpayload);
			if (serviceContent == null) {
				L.e("serviceContent is null!");
				return;
			}
			MMCPayController.this.onPaySuccessed(new ServiceContent(serviceContent));
		}

		@Override
		public void onPayCancel(String developerpayload) {
			// A cancel is always forwarded, with null content when the order id has no stored
			// entry.
			String serviceContent = getServiceContentFromLocal(developerpayload);
			if (serviceContent == null) {
				MMCPayController.this.onPayCancel(null);
			} else {
				MMCPayController.this.onPayCancel(new ServiceContent(serviceContent));
			}
		}

		@Override
		public void onPayFailture(String developerpayload, String data) {
			// Unlike cancel, a failure with no stored content is dropped after a warning.
			String serviceContent = getServiceContentFromLocal(developerpayload);
			if (serviceContent == null) {
				L.w("serviceContent is null!");
				return;
			}
			MMCPayController.this.onPayFailture(new ServiceContent(serviceContent), data);
		}

		@Override
		public void onGMInitFinish() {
			// A parked Google Play payment is replayed at once on this thread, with no delay.
			isInitGMPay = true;
			if (tempRunable != null && tempRunable.isOrderFlag(GMPAY_FLAG)) {
				tempRunable.run();
				tempRunable = null;
			}
		}

		@Override
		public void onPaySuccessed(String developerpayload, int responseCode, String purchaseData, String dataSignature) {
			if (L.Debug) {
				L.d("google play call back:" + developerpayload);
			}
			// The purchase data and signature go to OrderAsync first. The one-argument success
			// path then looks up and forwards the stored content.
			mOrderAsync.asyncSendGooglePayResult(responseCode, purchaseData, dataSignature);
			onPaySuccessed(developerpayload);
		}

		@Override
		public void onBeforeDownload() {

		}

		@Override
		public void onAfterDownload() {

		}

		@Override
		public void onBeforeApply() {

		}

		@Override
		public void onAfterApply() {

		}

		@Override
		public void onBillingFinish(int code, HashMap billingResults) {

		}

		@Override
		public void onQueryFinish(int code, HashMap record) {

		}

		@Override
		public void onUnsubscribeFinish(int code) {

		}

	}

	/**
	 * 本地使用的Runable，用于支付初始化完成后继续下单
	 */
	abstract class OrderRunable implements Runnable {
		/**
		 * This field holds one of the pay flags and is compared with equals. A null flag never
		 * matches.
		 */
		String orderflag;

		public OrderRunable(String orderflag) {
			super();
			this.orderflag = orderflag;
		}

		public boolean isOrderFlag(String flag) {
			return orderflag == null ? false : orderflag.equals(flag);
		}

		public void runDelayed(long delay) {
			// Handler() with no arguments binds to the calling thread's Looper, so this must be
			// called on a thread that has one, such as the main thread.
			new Handler().postDelayed(this, delay);
		}
	}

	/**
	 * 
	 * 支付下单的ServiceContent
	 */
	public static class ServiceContent {

		// 服务内容的版本
		int version;
		// 服务内容
		String content;

		/**
		 * 
		 * 构造时请传递需要传递的内容
		 * 
		 * @param version version
		 * @param content content
		 */
		public ServiceContent(int version, String content) {
			super();
			this.version = version;
			this.content = content;
		}

		/**
		 * Parses the JSON written by getContentString. On malformed input the fields keep their
		 * defaults, 0 and null, and only a log entry is made.
		 */
		private ServiceContent(String serviceContent) {
			try {
				JSONObject json = new JSONObject(serviceContent);
				this.version = json.getInt("version");
				this.content = json.getString("content");
			} catch (JSONException e) {
				L.e(e.getMessage(), e);
			}
		}

		public int getVersion() {
			return version;
		}

		public void setVersion(int version) {
			this.version = version;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		String getContentString() {
			// Version 2 with content "abc" becomes {"version":2,"content":"abc"}. This string is
			// sent as servicecontent and stored per order id.
			JSONObject json = new JSONObject();
			try {
				json.put("version", version);
				json.put("content", content);
			} catch (JSONException e) {
				L.w(e.getMessage(), e);
			}
			return json.toString();
		}

	}

}
