/*
 * Exercises the social features: the signed-in Q&A web page, posting feelings through the local
 * backend, ShareService's encrypted commands and share dialog, and the QQ and Weibo sign-in
 * classes. State crosses test steps through the "UserInfo", "QQConnectInfo" and "suanming"
 * preferences and the static fields TencentOpenAPI2.lastShare and TencentOpenAPI.lastAccessToken.
 * Tests that reach the network start BackendStandIn on its PORT and stop it in finally. Private
 * members (AuthDialogListener, qqLogin) are reached by reflection. Work done on other threads is
 * awaited by polling or by idling the main looper.
 */
package oms.mmc.fortunetelling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.tauth.TAuthView;
import com.tencent.tauth.TencentOpenAPI;
import com.tencent.tauth.TencentOpenAPI2;
import com.weibo.sdk.android.WeiboAuthListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import jason.application.component.TrendsActivitiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;
import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.service.ShareService;
import oms.mmc.thirdLogin.AccessTokenKeeper;
import oms.mmc.thirdLogin.TententShuoShou;
import oms.mmc.thirdLogin.WeiboSina;
import oms.mmc.thirdLogin.WeiboTencet;
import oms.mmc.util.MD5Encryption;

@RunWith(RobolectricTestRunner.class)
public class SnsTest {

	/**
	 * One application context serves preferences, string lookups and, for intents started from a
	 * service, shadowOf(app).getNextStartedActivity().
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The screens read UserName and Password from "UserInfo" to decide who is signed in.
	 */
	private void signIn(String name, String password) {
		app.getSharedPreferences("UserInfo", 0).edit().putString("UserName", name)
				.putString("Password", password).commit();
	}

	private String lastToast() {
		// Returns null when no toast has been shown, which the Weibo test relies on.
		return ShadowToast.getTextOfLatestToast();
	}

	/** The Q&A page signs in with name#MD5(password+salt), or the raw password of a weibo_ user. */
	@Test
	public void qandaLoadsTheAddressOfTheSignedInUser() {
		signIn("alice", "pw");
		SnsQandA page = Robolectric.setupActivity(SnsQandA.class);
		String url = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
		// For an ordinary user the page address ends with Base64 (NO_WRAP) of name#MD5(password +
		// fixed salt), taken from after the last slash.
		String data = "alice#" + MD5Encryption.MD5("pw@#23$%asd");
		assertEquals(android.util.Base64.encodeToString(data.getBytes(), android.util.Base64.NO_WRAP),
				url.substring(url.lastIndexOf('/') + 1));

		// A name starting with weibo_ skips hashing, so the raw password goes into the Base64
		// text.
		signIn("weibo_bob", "raw");
		page = Robolectric.setupActivity(SnsQandA.class);
		url = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
		assertTrue(url.endsWith(android.util.Base64.encodeToString("weibo_bob#raw".getBytes(),
				android.util.Base64.NO_WRAP)));
	}

	/** Not signed in, the tab's parent opens the login screen. */
	@Test
	public void qandaWithoutUserOpensLogin() {
		// The parent is set before create(), so when no user is signed in the page starts
		// LoginDialogActivity for a result through its parent.
		Activity parent = Robolectric.setupActivity(Activity.class);
		ActivityController<SnsQandA> page = Robolectric.buildActivity(SnsQandA.class);
		shadowOf(page.get()).setParent(parent);
		page.create();
		assertEquals(LoginDialogActivity.class.getName(),
				shadowOf(parent).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/** Empty text is refused, a post goes through the backend, the same text again is refused. */
	@Test
	public void writingFeelingsPostsOnceThroughTheBackend() throws Exception {
		// The server is stopped in finally, so a failed assertion does not leave its port bound
		// for later tests.
		BackendStandIn server = BackendStandIn.start(BackendStandIn.PORT);
		try {
			signIn("alice", "pw");
			SnsWritingMyFeelings screen = Robolectric.setupActivity(SnsWritingMyFeelings.class);
			EditText text = (EditText) screen.findViewById(R.id.et_content);
			Button send = (Button) screen.findViewById(R.id.bt_announce);
			// Empty text only shows sns_need_input; nothing is sent.
			send.performClick();
			assertEquals(app.getString(R.string.sns_need_input), lastToast());

			text.setText("今天心情很好");
			send.performClick();
			// The post completes off the main thread, so this polls up to 200 times 20 ms (about 4
			// s), idling the looper each time until the screen finishes.
			for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(app.getString(R.string.WeiBo_send_success), lastToast());
			assertTrue(server.posts("alice").toString().contains("今天心情很好"));

			// A new screen with the same text is refused with messageRepeat, and empty text is
			// refused again, so the server still holds exactly one post.
			screen = Robolectric.setupActivity(SnsWritingMyFeelings.class);
			((EditText) screen.findViewById(R.id.et_content)).setText("今天心情很好");
			screen.findViewById(R.id.bt_announce).performClick();
			assertEquals(app.getString(R.string.messageRepeat), lastToast());
			((EditText) screen.findViewById(R.id.et_content)).setText("");
			screen.findViewById(R.id.bt_announce).performClick();
			assertEquals(app.getString(R.string.sns_need_input), lastToast());
			assertEquals(1, server.posts("alice").size());
		} finally {
			server.stop();
		}
	}

	/**
	 * Builds the bytes ShareService decrypts: the AES key is the 16-byte MD5 digest of the package
	 * name (AES-128), with ECB mode, PKCS5 padding and UTF-8 text.
	 */
	private static byte[] encrypt(String operation) throws Exception {
		byte[] key = MessageDigest.getInstance("MD5").digest("oms.mmc.fortunetelling_gm1".getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(operation.getBytes("UTF-8"));
	}

	/** A plugin's encrypted operation runs; a key that does not decrypt stops the service. */
	@Test
	public void shareServiceRunsTheDecryptedOperation() throws Exception {
		Intent intent = new Intent(app, ShareService.class);
		// The decrypted command "Open AppMarket for me" with classId 5 starts AppMarketMain from
		// the application context.
		intent.putExtra("key", encrypt("Open AppMarket for me"));
		intent.putExtra("classId", "5");
		Robolectric.buildService(ShareService.class, intent).create().startCommand(0, 1);
		assertEquals(AppMarketMain.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// 13 plain bytes are not a whole 16-byte AES block, so decryption fails; the service stops
		// itself and starts nothing.
		intent.putExtra("key", "not encrypted".getBytes());
		ServiceController<ShareService> bad = Robolectric.buildService(ShareService.class, intent).create()
				.startCommand(0, 2);
		assertTrue(shadowOf(bad.get()).isStoppedBySelf());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** The share screen's e-mail item sends the title and text. */
	@Test
	public void showShareEmailSendsTitleAndText() {
		Activity screen = Robolectric.setupActivity(Activity.class);
		Bundle bundle = new Bundle();
		bundle.putString("shareTitle", "八字");
		bundle.putString("weiboText", "我的八字");
		// showShare opens TrendsActivitiy with the bundle; its list has five items, and item 0 is
		// e-mail.
		ShareService.showShare(screen, bundle);
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(TrendsActivitiy.class.getName(), started.getComponent().getClassName());
		Activity dialog = Robolectric.buildActivity(TrendsActivitiy.class, started).setup().get();
		ListView items = (ListView) dialog.findViewById(R.id.dialog_item);
		assertEquals(5, items.getCount());
		shadowOf(items).performItemClick(0);
		// The started intent carries the actual ACTION_SEND intent inside EXTRA_INTENT; the text
		// only has to start with weiboText.
		Intent send = shadowOf(dialog).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("八字", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("我的八字"));
	}

	/** With a stored QQ token the share goes to QQ, without one QQ sign-in starts. */
	@Test
	public void qqShareUsesStoredTokenElseSignsIn() {
		Activity screen = Robolectric.setupActivity(Activity.class);
		// Cleared first so a share left over from an earlier test cannot satisfy the assertions.
		TencentOpenAPI2.lastShare = null;
		// With no stored QQ token, the constructor starts the TAuthView sign-in and shares
		// nothing.
		new TententShuoShou(screen);
		assertEquals(TAuthView.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertNull(TencentOpenAPI2.lastShare);

		// Once an AccessToken and OpenId are stored, the constructor shares at once, with
		// weibo_tentcent_sharetext as the comment.
		app.getSharedPreferences("QQConnectInfo", 0).edit().putString("AccessToken", "tok")
				.putString("OpenId", "oid").commit();
		new TententShuoShou(screen);
		assertNotNull(TencentOpenAPI2.lastShare);
		assertEquals(app.getString(R.string.weibo_tentcent_sharetext),
				TencentOpenAPI2.lastShare.getString("comment"));
	}

	/** A finished Weibo sign-in (the SDK's onComplete with a token) goes on: the token is kept, no new sign-in. */
	@Test
	public void weiboKeepsTheTokenOfAFinishedSignIn() throws Exception {
		Activity screen = Robolectric.setupActivity(Activity.class);
		WeiboSina weibo = new WeiboSina(screen);
		assertFalse(weibo.accessToKensIsValid());
		// AuthDialogListener is a private inner class, so its constructor takes the enclosing
		// WeiboSina and must be made accessible.
		Constructor<?> listener = Class.forName(WeiboSina.class.getName() + "$AuthDialogListener")
				.getDeclaredConstructor(WeiboSina.class);
		listener.setAccessible(true);
		Bundle values = new Bundle();
		values.putString("access_token", "tok");
		// expires_in is in seconds, so 3600 makes the token valid for an hour from now.
		values.putString("expires_in", "3600");
		((WeiboAuthListener) listener.newInstance(weibo)).onComplete(values);
		// The token may become valid only after other work completes, so this polls up to 1000
		// times 20 ms.
		for (int i = 0; i < 1000 && !weibo.accessToKensIsValid(); i++) {
			Thread.sleep(20);
		}
		assertTrue(weibo.accessToKensIsValid());
		assertEquals("tok", AccessTokenKeeper.readAccessToken(screen).getToken());
		// No toast at all means the sign-in neither reported an error nor asked to sign in again.
		assertNull(lastToast());
	}

	/** QQ sign-in's token asks for the open id; the backend login (86) hands back QQ_<open id> and the nickname. */
	@Test
	public void qqSignInLogsInWithTheOpenId() throws Exception {
		Activity screen = Robolectric.setupActivity(Activity.class);
		WeiboTencet qq = new WeiboTencet(screen);
		qq.TencentLogin();
		assertEquals(TAuthView.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The broadcast delivers the token as the browser sign-in would, to the receiver
		// TencentLogin registered.
		screen.sendBroadcast(new Intent("com.tencent.auth.BROWSER").putExtra("access_token", "tok"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("tok", TencentOpenAPI.lastAccessToken);
		assertEquals(app.getString(R.string.authorize_success), lastToast());

		BackendStandIn server = BackendStandIn.start(BackendStandIn.PORT);
		try {
			String[] back = new String[1];
			// The callback records the returned name and whether the backend treated this as a
			// first join or a returning login.
			qq.setmThirdLogin((name, password, first) -> back[0] = name + (first ? " join" : " login"));
			Method login = WeiboTencet.class.getDeclaredMethod("qqLogin", String.class, String.class,
					String.class, int.class, int.class, int.class, String.class);
			login.setAccessible(true);
			// The arguments match qqLogin's declared parameter types. The first call joins as
			// QQ_oid and stores the nickname in userName_meg; the same open id the second time
			// logs in.
			login.invoke(qq, "tok", "小明", "oid", 1, 44, 1, "");
			assertEquals("QQ_oid join", back[0]);
			assertEquals("小明", app.getSharedPreferences("suanming", 0).getString("userName_meg", null));
			login.invoke(qq, "tok", "小明", "oid", 1, 44, 1, "");
			assertEquals("QQ_oid login", back[0]);
		} finally {
			server.stop();
		}
	}

	/** A plugin's entry point for ShareService's "Invoking plug function". */
	public static class Plug {
		static int calls;

		public void onCalled(android.content.Context context, Intent intent) {
			calls++;
		}
	}

	/** A plugin's method runs only from a package signed like the app. */
	@Test
	public void shareServiceInvokesOnlyPluginsSignedLikeTheApp() throws Exception {
		// The app gets one signature and the other package a different one, so only the app's own
		// package matches.
		android.content.pm.Signature cert = new android.content.pm.Signature("30820102");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new android.content.pm.Signature[] { cert };
		android.content.pm.PackageInfo other = new android.content.pm.PackageInfo();
		other.packageName = "com.example.other";
		other.signatures = new android.content.pm.Signature[] { new android.content.pm.Signature("30820bad") };
		shadowOf(app.getPackageManager()).installPackage(other);
		Intent intent = new Intent(app, ShareService.class).putExtra("key", encrypt("Invoking plug function"))
				.putExtra("className", Plug.class.getName());
		Plug.calls = 0;
		// The same intent is reused with packageName replaced. The differently signed package must
		// not reach Plug; the app's own package must reach it exactly once.
		Robolectric.buildService(ShareService.class, intent.putExtra("packageName", "com.example.other")).create()
				.startCommand(0, 1);
		assertEquals(0, Plug.calls);
		Robolectric.buildService(ShareService.class, intent.putExtra("packageName", app.getPackageName())).create()
				.startCommand(0, 2);
		assertEquals(1, Plug.calls);
	}

	/** The QQ item of a share dialog shown from the service shares with the stored token. */
	@Test
	public void showShareFromTheServiceSharesToQQ() {
		app.getSharedPreferences("QQConnectInfo", 0).edit().putString("AccessToken", "tok")
				.putString("OpenId", "oid").commit();
		TencentOpenAPI2.lastShare = null;
		// Shown from a service, the dialog is started through the application context. Item 4 is
		// the QQ entry, which shares using the stored token.
		ShareService.showShare(Robolectric.setupService(ShareService.class), new Bundle());
		Activity dialog = Robolectric.buildActivity(TrendsActivitiy.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		shadowOf((ListView) dialog.findViewById(R.id.dialog_item)).performItemClick(4);
		assertNotNull(TencentOpenAPI2.lastShare);
	}

	/** A QQ sign-in that brings no open id, or an error, lets go of the sign-in receiver. */
	@Test
	public void qqShareSignInReleasesItsReceiver() {
		// Each TententShuoShou without a token registers a sign-in receiver. Both a token-only
		// broadcast and an error broadcast must leave no receiver for the auth action.
		Activity screen = Robolectric.setupActivity(Activity.class);
		Intent auth = new Intent("com.tencent.auth.BROWSER");
		new TententShuoShou(screen);
		screen.sendBroadcast(new Intent(auth).putExtra("access_token", "tok"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(app).hasReceiverForIntent(auth));
		new TententShuoShou(screen);
		screen.sendBroadcast(new Intent(auth).putExtra("error", "access_denied"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(app).hasReceiverForIntent(auth));
	}

	/** A QQ backend login that fails on the sign-in's worker thread shows the login error. */
	@Test
	public void qqLoginFailureOnTheWorkerThreadShowsTheError() throws Exception {
		WeiboTencet qq = new WeiboTencet(Robolectric.setupActivity(Activity.class));
		Method login = WeiboTencet.class.getDeclaredMethod("qqLogin", String.class, String.class,
				String.class, int.class, int.class, int.class, String.class);
		login.setAccessible(true);
		// qqLogin runs on its own thread and no backend is started here, so the login fails there.
		// The error toast is posted to the main looper and appears after idle().
		Thread worker = new Thread(() -> {
			try {
				login.invoke(qq, "tok", "小明", "oid", 1, 44, 1, "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		worker.start();
		worker.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.error_msg_weibo_login), lastToast());
	}

	/** A cancelled picture choice answers the page with nothing and a cancelled login is not signed in again. */
	@Test
	public void qandaCancelsKeepThePage() {
		signIn("alice", "pw");
		SnsQandA page = Robolectric.setupActivity(SnsQandA.class);
		WebView web = (WebView) page.findViewById(R.id.webView1);
		// Uri.EMPTY tells "callback never called" apart from "called with null".
		Uri[] chosen = { Uri.EMPTY };
		((SnsQandA.MyWebChromeClient) shadowOf(web).getWebChromeClient()).openFileChooser(v -> chosen[0] = v);
		web.loadUrl("about:blank");
		// A cancelled file choice must answer the page with null and must not load a new URL into
		// the WebView.
		page.onActivityResult(SnsQandA.FILECHOOSER_RESULTCODE, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(chosen[0]);
		assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
		// This request and result pair is the one the page handles as a cancelled login, which
		// shows logincancel.
		page.onActivityResult(4, 3, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.logincancel), lastToast());
	}

	/** A picture whose row has no file path closes its cursor and answers the page with nothing. */
	@Test
	public void qandaPictureWithoutPath() {
		signIn("alice", "pw");
		SnsQandA page = Robolectric.setupActivity(SnsQandA.class);
		// The cursor has only an _id column, so no file path can be read from the chosen picture's
		// row.
		MatrixCursor row = new MatrixCursor(new String[] { "_id" });
		row.addRow(new Object[] { 1 });
		// Registered under the "pictures" authority so the content URI below resolves to this
		// provider's single row.
		ShadowContentResolver.registerProviderInternal("pictures", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return row; }
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
		Uri[] chosen = { Uri.EMPTY };
		WebView web = (WebView) page.findViewById(R.id.webView1);
		((SnsQandA.MyWebChromeClient) shadowOf(web).getWebChromeClient()).openFileChooser(v -> chosen[0] = v);
		page.onActivityResult(SnsQandA.FILECHOOSER_RESULTCODE, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://pictures/1")));
		// Even without a path the cursor must be closed, and the page is answered with null.
		assertTrue(row.isClosed());
		assertNull(chosen[0]);
	}
}
