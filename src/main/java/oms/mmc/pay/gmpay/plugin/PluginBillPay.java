/*
 * Lets a host app sell SKUs through a separately installed payment plugin reached over a bound
 * service. Construction binds the service, and onServiceConnected registers a callback stub under
 * a per-instance random key and marks the object ready. buy first checks that the plugin is
 * installed with a high enough version and a signature that passes CertificateVerify. It then
 * either launches the plugin's purchase activity or, while the service is not ready, caches the
 * request for replay on connection. Results arrive as remote callbacks posted to the main thread
 * and forwarded to OnPayLinstener, plus a cancel from onActivityResult; onDestroy unregisters and
 * unbinds.
 */
package oms.mmc.pay.gmpay.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.widget.Toast;

import java.util.UUID;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.encryption.CertificateVerify;
import oms.mmc.pay.OnPayLinstener;
import oms.mmc.util.L;
import oms.mmc.util.MMCUtil;
import oms.mmc.util.PackageUtil;

/**
 * 插件支付类
 */
public class PluginBillPay {
	/**
	 * Package used for the install check, for the service binding through setPackage and for the
	 * store link in the download dialog.
	 */
	public final String pluginPackage;
	private IMMCBillingService mService;
	public static final String BILL_PLUGIN_ACTION = "oms.mmc.pay.gmpay.plugin.PluginBillPay_ACTION";
	/** 插件的版本号 */
	public static final int BILL_PLUGIN_VERSION = 200;
	/** 支付请求码 */
	static final int BILL_REQUEST_CODE = 2345;
	/** 商品需要Activity传过来的版本号 */
	public static final String INTENT_DATA_VERSION = "bill_version";
	/** 商品需要Activity传过来的包名 */
	public static final String INTENT_DATA_PACKAGENAME = "bill_packagename";
	/** 商品需要Activity传过来的类名全程，包含包名 */
	public static final String INTENT_DATA_CLASS = "activity_class";
	/** 商品需要Activity传过来的错误码 */
	public static final String INTENT_DATA_ERROR_CODE = "bill_error_code";
	/** 传送主页定义的商品的SKU */
	public static final String INTENT_DATA_SKU = "bill_sku";
	/** 是否全屏 */
	public static final String INTENT_DATA_FULLSCREEN = "bill_fullscreen";
	/** 开发者传过来的一组额外数据，主要用于构建Order唯一性 */
	public static final String INTENT_DATA_PAYLOAD = "bill_payload";
	/** * 可消耗型商品列表 */
	public static final String INTENT_DATA_CONSUMABLE_SKUS = "bill_consumable_skus";
	/** * 不可消耗型商品列表 */
	public static final String INTENT_DATA_NONCONSUMABLE_SKUS = "bill_nonconsumable_skus";
	/** * 续订型商品列表 */
	public static final String INTENT_DATA_SUBSCRIBED_SKUS = "bill_subscribed_skus";

	/**
	 * Intent extra that carries mBinderKey, the same key that register and unregister receive.
	 */
	static final String BINDER_ACTION_KEY = "oms.mmc.BINDER_ACTION_KEY";
	private Context mContext;
	private Handler mHandler;
	private OnPayLinstener mOnPayLinstener;
	/** 可消耗型商品列表 */
	private String[] consumableSkus;
	/** 不可消耗型商品列表 */
	private String[] nonConsumableSkus;
	/** 续订订单列表 */
	private String[] subscribedSkus;
	/**
	 * Random UUID made once per instance and passed to register, unregister and the purchase
	 * intent, so each instance uses its own key.
	 */
	private final String mBinderKey;
	/**
	 * Set true in onServiceConnected after the register attempt and false in
	 * onServiceDisconnected; buy launches the purchase only while it is true.
	 */
	private boolean isInit;
	/**
	 * Holds at most one pending buy request. A second buy before connection replaces the first,
	 * and the first is then never launched.
	 */
	private ProductTemp mProductTempCache;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *          上下文
	 * @param pluginPackageName
	 *          定具体支付包名
	 * @param consumableSkus
	 *          可消耗型商品列表,商品名称由开发者自定义
	 * @param nonConsumableSkus
	 *          不可消耗型商品列表,商品名称由开发者自定义
	 * @param listener
	 *          告诉监听支付success,failture或cancel,在主线程中的，可直接操作UI
	 */
	public PluginBillPay(Context context, String pluginPackageName, String[] consumableSkus, String[] nonConsumableSkus,
			OnPayLinstener listener) {
		this(context, pluginPackageName, consumableSkus, nonConsumableSkus, null, listener);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *          上下文
	 * @param pluginPackageName
	 *          定具体支付包名
	 * @param consumableSkus
	 *          可消耗型商品列表,商品名称由开发者自定义
	 * @param nonConsumableSkus
	 *          不可消耗型商品列表,商品名称由开发者自定义
	 * @param subscribedSkus
	 *          续订型商品列表,商品名称由开发者自定义
	 * @param listener
	 *          告诉监听支付success,failture或cancel,在主线程中的，可直接操作UI
	 * 
	 */
	public PluginBillPay(Context context, String pluginPackageName, String[] consumableSkus, String[] nonConsumableSkus,
			String[] subscribedSkus, OnPayLinstener listener) {
		mContext = context;
		// Bound to the main looper so that callbacks arriving on binder threads reach the listener
		// on the UI thread.
		mHandler = new Handler(Looper.getMainLooper());
		mOnPayLinstener = listener;
		pluginPackage = pluginPackageName;
		this.consumableSkus = consumableSkus;
		this.nonConsumableSkus = nonConsumableSkus;
		this.subscribedSkus = subscribedSkus;
		mBinderKey = UUID.randomUUID().toString();
		// Binding starts at once, and buy calls made before onServiceConnected are cached rather
		// than dropped.
		connectService();
	}

	/**
	 * 根据SKU购买
	 * 
	 * @param activity
	 *          当前操作的Activity
	 * @param sku
	 *          商品SKU
	 * @param developerpayload
	 *          发者自定义，来判断支付成功后返回的
	 */
	public void buy(Activity activity, String sku, String developerpayload) {
		buy(activity, sku, developerpayload, false);
	}

	/**
	 * 根据SKU购买
	 * 
	 * @param activity
	 *          当前操作的Activity
	 * @param sku
	 *          商品SKU
	 * @param developerpayload
	 *          发者自定义，来判断支付成功后返回的
	 * @param fullscreen
	 *          是否全屏，true表示全屏，false表示非全屏
	 */
	public void buy(Activity activity, String sku, String developerpayload, boolean fullscreen) {
		// Cases are checked in order. Without a valid plugin the download dialog is shown and the
		// request is dropped. Without a service the code rebinds and caches the request. If
		// connected but not yet registered, it only caches. Otherwise it launches now. For
		// example, a buy right after construction usually hits the second or third case and is
		// replayed from onServiceConnected.
		if (!isInstalledPluginBill()) {
			showDownloadPluginDialog(activity);
		} else if (mService == null) {
			connectService();
			mProductTempCache = new ProductTemp(activity, sku, developerpayload, fullscreen);
		} else if (!isInit) {
			mProductTempCache = new ProductTemp(activity, sku, developerpayload, fullscreen);
		} else {
			goBillActivity(activity, sku, developerpayload, fullscreen);
		}
	}

	/**
	 * Asks the service for the purchase activity's package and class, then starts it with the SKU,
	 * payload, the three SKU lists and the binder key. A RemoteException shows a toast and reports
	 * failure with a null error code.
	 */
	private void goBillActivity(Activity activity, String sku, String developerpayload, boolean fullscreen) {
		Bundle data = null;
		try {
			data = mService.getBuyIntent(BILL_PLUGIN_VERSION, activity.getPackageName(), sku, developerpayload);
		} catch (RemoteException e) {
			L.w(e.getMessage(), e);
			Toast.makeText(activity, R.string.pay_plugin_remote_error, Toast.LENGTH_LONG).show();
			this.onPayFailture(developerpayload, null);
			return;
		}

		Intent productIntent = new Intent();
		String packagename = data.getString(INTENT_DATA_PACKAGENAME);
		String clazz = data.getString(INTENT_DATA_CLASS);
		productIntent.setClassName(packagename, clazz);
		productIntent.putExtra(INTENT_DATA_VERSION, BILL_PLUGIN_VERSION);
		productIntent.putExtra(INTENT_DATA_SKU, sku);
		productIntent.putExtra(INTENT_DATA_FULLSCREEN, fullscreen);
		productIntent.putExtra(INTENT_DATA_PAYLOAD, developerpayload);
		productIntent.putExtra(INTENT_DATA_CONSUMABLE_SKUS, consumableSkus);
		productIntent.putExtra(INTENT_DATA_NONCONSUMABLE_SKUS, nonConsumableSkus);
		productIntent.putExtra(INTENT_DATA_SUBSCRIBED_SKUS, subscribedSkus);
		productIntent.putExtra(BINDER_ACTION_KEY, mBinderKey);
		// BILL_REQUEST_CODE lets onActivityResult recognise this launch, so the host activity has
		// to forward its results there.
		activity.startActivityForResult(productIntent, BILL_REQUEST_CODE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a non-OK result is reported, and it is reported as a cancel; success and failure
		// come through the remote listener instead. The payload is null when no result intent came
		// back.
		if (requestCode == BILL_REQUEST_CODE && resultCode != Activity.RESULT_OK) {
			onPayCancel(data != null ? data.getStringExtra(INTENT_DATA_PAYLOAD) : null);
		}
	}

	public void onDestroy() {
		disConnectService();
	}

	public void setOnPayLinstener(OnPayLinstener listener) {
		mOnPayLinstener = listener;
	}

	/**
	 * 购买成功
	 * 
	 * @param developerloaded
	 *          开发者在调用交易接口时自定义的
	 */
	protected void onPaySuccessed(String developerloaded) {
		if (mOnPayLinstener != null) {
			mOnPayLinstener.onPaySuccessed(developerloaded);
		}
	}

	/**
	 * 购买失败
	 * 
	 * @param developerloaded
	 *          开发者在调用交易接口时自定义的
	 * @param error_code
	 *          错误码
	 */
	protected void onPayFailture(String developerloaded, String error_code) {
		if (mOnPayLinstener != null) {
			mOnPayLinstener.onPayFailture(developerloaded, error_code);
		}
	}

	/**
	 * 取消支付
	 * 
	 * @param developerloaded
	 *          开发者在调用交易接口时自定义的
	 */
	protected void onPayCancel(String developerloaded) {
		if (mOnPayLinstener != null) {
			mOnPayLinstener.onPayCancel(developerloaded);
		}
	}

	/**
	 * 初始化支付完成，可以开发调用buy
	 */
	protected void onInitFinished() {
		if (mOnPayLinstener != null) {
			mOnPayLinstener.onInitFinished();
		}
	}

	/**
	 * 是否安装支付插件
	 * 
	 * @return 返回true表示安装完成，false表示未安装
	 */
	protected boolean isInstalledPluginBill() {
		boolean flag = false;
		PackageInfo pi = PackageUtil.getPackageInfo(mContext, pluginPackage);
		// Accepts the plugin only when it is installed, its versionCode is at least
		// BILL_PLUGIN_VERSION (200) and its first signature passes CertificateVerify. For example,
		// versionCode 199 returns false without checking the signature.
		if (pi != null && pi.versionCode >= BILL_PLUGIN_VERSION) {
			boolean result = CertificateVerify.verify(mContext, pi.signatures[0]);
			if (!result) {
				L.w("插件签名验证失败!");
			} else {
				flag = true;
			}
		}
		return flag;
	}

	protected void connectService() {
		Intent service = new Intent(BILL_PLUGIN_ACTION);
		// Makes the service intent explicit to the plugin package, which bindService requires for
		// action-only intents on newer Android releases.
		service.setPackage(pluginPackage);
		try {
			// Exceptions from bindService are only logged, and mService stays null, so later buy
			// calls keep rebinding and caching.
			mContext.bindService(service, mServiceConn, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			L.w(e.getMessage(), e);
		}
	}

	protected void disConnectService() {
		// Unregistering happens only while isInit is set. The binding is released in any case, and
		// an error for a connection that is not bound is only logged.
		if (isInit) {
			if (mService != null) {
				try {
					mService.unregister(mBinderKey, mIMMCBillListener);
				} catch (RemoteException e) {
					L.w(e.getMessage(), e);
				}
			}
		}
		try {
			mContext.unbindService(mServiceConn);
		} catch (Exception e) {
			L.w(e.getMessage(), e);
		}
		mService = null;
	}

	/**
	 * 提示下载最新的支付插件(通过GooglePlay)
	 * 
	 * @param activity
	 *          当前Activity
	 */
	protected void showDownloadPluginDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.pay_plugin_download_title);
		builder.setMessage(R.string.pay_plugin_download_message);
		builder.setPositiveButton(R.string.pay_plugin_download_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A false result from goGooglePlay shows the no-store toast instead.
				boolean result = MMCUtil.goGooglePlay(activity, pluginPackage);
				if (result == false) {
					Toast.makeText(activity, R.string.pay_plugin_no_google_play, Toast.LENGTH_LONG).show();
				}
			}
		});
		builder.create().show();
	}

	private ServiceConnection mServiceConn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing both fields sends later buy calls back through connectService and the
			// request cache.
			isInit = false;
			L.w("服务已经停止");
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			L.d("连接远程服务成功!");
			mService = IMMCBillingService.Stub.asInterface(service);
			try {
				// A failed registration is only logged, and isInit is still set below.
				mService.register(mBinderKey, mIMMCBillListener);
			} catch (RemoteException e) {
				L.w(e.getMessage(), e);
			}
			isInit = true;

			// Replays the request cached by buy while the service was not yet connected, once.
			if (mProductTempCache != null) {
				goBillActivity(mProductTempCache.activity, mProductTempCache.sku, mProductTempCache.developerpayload, mProductTempCache.fullscreen);
				mProductTempCache = null;
			}
		}
	};

	/**
	 * Callback stub handed to the service. Each method posts its work to mHandler, so listener
	 * methods run on the main thread. onPayInit ignores its payload and reports onInitFinished.
	 */
	private IMMCBillListener.Stub mIMMCBillListener = new IMMCBillListener.Stub() {

		@Override
		public void onPayInit(final String developerpayload) throws RemoteException {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					PluginBillPay.this.onInitFinished();
				}
			});
		}

		@Override
		public void onPayCancel(final String developerpayload) throws RemoteException {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					PluginBillPay.this.onPayCancel(developerpayload);
				}
			});
		}

		@Override
		public void onPaySuccessed(final String developerpayload) throws RemoteException {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					PluginBillPay.this.onPaySuccessed(developerpayload);
				}
			});
		}

		@Override
		public void onPayFailture(final String developerpayload, final String error_code) throws RemoteException {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					PluginBillPay.this.onPayFailture(developerpayload, error_code);
				}
			});
		}
	};

	/**
	 * Snapshot of one buy call, kept until onServiceConnected replays it; it holds a reference to
	 * the Activity until then.
	 */
	private class ProductTemp {
		Activity activity;
		String sku;
		String developerpayload;
		boolean fullscreen;

		public ProductTemp(Activity activity, String sku, String developerpayload, boolean fullscreen) {
			this.activity = activity;
			this.sku = sku;
			this.developerpayload = developerpayload;
			this.fullscreen = fullscreen;
		}

	}
}
