/*
 * Robolectric tests for PluginBillPay, the pay path that goes through a separate plugin app and
 * its IMMCBillingService. Without the plugin, a buy only shows a download dialog. With the plugin
 * installed under the same signature and its service bound, the buy waits for the connection, then
 * starts the plugin's buy activity from the bundle that getBuyIntent returns. Plugin callbacks
 * that arrive on another thread are passed to the listener on the main thread. remote wraps a stub
 * in a Binder that has no local interface, so every call goes through the AIDL proxy and Parcel
 * the way it would across processes.
 */
package oms.mmc.pay.gmpay.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.pay.OnPayLinstener;

/** 任务32：支付插件(未安装、绑定服务后下单、回调线程、取消)及其跨进程接口 */
@RunWith(RobolectricTestRunner.class)
public class PluginBillPayTest {

	private static final String PLUGIN = "oms.mmc.pay.plugin.test";

	private final List<String> calls = new ArrayList<String>();
	private Activity activity;

	private final OnPayLinstener listener = new OnPayLinstener() {
		public void onPaySuccessed(String p) {
			record("success:" + p);
		}

		public void onPayFailture(String p, String error_code) {
			record("failture:" + p + ":" + error_code);
		}

		public void onPayCancel(String p) {
			record("cancel:" + p);
		}

		public void onInitFinished() {
			record("init");
		}

		private void record(String call) {
			calls.add(call + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@other"));
		}
	};

	/** 插件的支付服务：记下注册的回调及下单参数 */
	private static class PluginService extends IMMCBillingService.Stub {
		/**
		 * Holds the listener most recently registered, which the test later calls as the plugin
		 * would.
		 */
		IMMCBillListener listener;
		String lastBuy;

		public void register(String key, IMMCBillListener l) {
			listener = l;
		}

		public void unregister(String key, IMMCBillListener l) {
			listener = null;
		}

		public Bundle getBuyIntent(int version, String packageName, String sku, String payload) {
			// Records the four arguments joined with '|', so they can be compared in one string.
			lastBuy = version + "|" + packageName + "|" + sku + "|" + payload;
			Bundle b = new Bundle();
			// The bundle names the plugin's activity that the buy must start.
			b.putString(PluginBillPay.INTENT_DATA_PACKAGENAME, PLUGIN);
			b.putString(PluginBillPay.INTENT_DATA_CLASS, PLUGIN + ".BuyActivity");
			return b;
		}
	}

	/** 另一进程的 Binder：不给出本地接口，调用都经 Parcel 传到 stub */
	private static IBinder remote(final Binder stub) {
		// A plain Binder with no attached interface, so asInterface cannot find a local object and
		// returns a proxy.
		return new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				// Forwards the already marshalled Parcel to the stub, whose own onTransact then
				// unmarshals it.
				return stub.transact(code, data, reply, flags);
			}
		};
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void withoutPluginBuyShowsDownloadDialog() {
		PluginBillPay pay = new PluginBillPay(activity, PLUGIN, new String[] { "sku1" }, null, listener);
		pay.buy(activity, "sku1", "p1");

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("下載支付插件", shadowOf(dialog).getTitle().toString());
		// No buy activity is started while the plugin is missing.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void boundPluginReplaysBuyAndReportsOnMainThread() throws Exception {
		Signature sig = new Signature("30820101");
		PackageManager pm = activity.getPackageManager();
		// The host and the plugin are given the same signature, as the signature comparison
		// requires.
		shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[] { sig };
		PackageInfo pi = new PackageInfo();
		pi.packageName = PLUGIN;
		// The plugin's version is exactly the one PluginBillPay asks for.
		pi.versionCode = PluginBillPay.BILL_PLUGIN_VERSION;
		pi.signatures = new Signature[] { sig };
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = PLUGIN;
		shadowOf(pm).installPackage(pi);
		final PluginService service = new PluginService();
		// Binding to the plugin's BillService returns the remote wrapper, not the stub itself.
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(PLUGIN, PLUGIN + ".BillService"), remote(service));

		PluginBillPay pay = new PluginBillPay(activity, PLUGIN, new String[] { "sku1" }, null, listener);
		pay.buy(activity, "sku1", "p1");
		// The buy is not started yet, because the service connection is delivered only when the
		// main looper runs.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		// Running the looper connects the service, and the buy that was waiting is now made.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(new ComponentName(PLUGIN, PLUGIN + ".BuyActivity"), started.intent.getComponent());
		assertEquals("p1", started.intent.getStringExtra(PluginBillPay.INTENT_DATA_PAYLOAD));
		assertEquals(PluginBillPay.BILL_REQUEST_CODE, started.requestCode);
		// getBuyIntent receives version 200, this app's package, the sku and the payload.
		assertEquals("200|" + activity.getPackageName() + "|sku1|p1", service.lastBuy);

		// Calls the registered listener from another thread, as a binder thread would.
		Thread binderThread = new Thread(new Runnable() {
			public void run() {
				try {
					service.listener.onPaySuccessed("p1");
				} catch (RemoteException e) {
					throw new RuntimeException(e);
				}
			}
		});
		binderThread.start();
		binderThread.join();
		// Nothing is recorded yet, so the success was posted to the main thread rather than
		// delivered at once.
		assertTrue(calls.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();

		// An OK result with no data adds no call; the success was already reported by the
		// listener.
		pay.onActivityResult(PluginBillPay.BILL_REQUEST_CODE, Activity.RESULT_OK, null);
		pay.onActivityResult(PluginBillPay.BILL_REQUEST_CODE, Activity.RESULT_CANCELED, new Intent().putExtra(PluginBillPay.INTENT_DATA_PAYLOAD, "p1"));
		// Both calls arrive on the main thread: success from the plugin's listener, cancel from
		// the cancelled result.
		assertEquals("[success:p1@main, cancel:p1@main]", calls.toString());

		// the plugin's service restarts: the buy already made is not launched again; a destroy after
		// the service stopped still releases the binding
		ServiceConnection conn = shadowOf(activity.getApplication()).getBoundServiceConnections().get(0);
		ComponentName billService = new ComponentName(PLUGIN, PLUGIN + ".BillService");
		conn.onServiceDisconnected(billService);
		conn.onServiceConnected(billService, remote(service));
		// The reconnect does not start the buy activity again.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		conn.onServiceDisconnected(billService);
		pay.onDestroy();
		// Even after the service has gone, onDestroy still unbinds the connection.
		assertTrue(shadowOf(activity.getApplication()).getUnboundServiceConnections().contains(conn));
	}

	@Test
	public void listenerProxyCarriesEachCallAndItsArguments() throws Exception {
		final List<String> got = new ArrayList<String>();
		IMMCBillListener.Stub stub = new IMMCBillListener.Stub() {
			public void onPayInit(String p) {
				got.add("init:" + p);
			}

			public void onPayCancel(String p) {
				got.add("cancel:" + p);
			}

			public void onPaySuccessed(String p) {
				got.add("success:" + p);
			}

			public void onPayFailture(String p, String error_code) {
				got.add("failture:" + p + ":" + error_code);
			}
		};
		// The proxy marshals every call, so the check covers each method's transaction code and
		// arguments.
		IMMCBillListener proxy = IMMCBillListener.Stub.asInterface(remote(stub));
		assertNotSame(stub, proxy);

		proxy.onPayInit("a");
		proxy.onPayCancel("b");
		proxy.onPaySuccessed("c");
		proxy.onPayFailture("d", "E42");
		// Each method arrived in order with its own arguments, so no two transaction codes were
		// mixed up.
		assertEquals("[init:a, cancel:b, success:c, failture:d:E42]", got.toString());
	}
}
