/*
 * Logs a user in with Sina Weibo and hands an account for the app's own server to a
 * ThirdLoginCallData. Authorization runs through SSO or the SDK dialog, and AuthDialogListener
 * receives the token. A background thread then looks up the uid. Once it has one, it starts
 * relationshipWithLingJi to follow an official account and getUserInfro to fetch the profile and
 * perform the server login. These threads share the TokenString and UID fields, and user-facing
 * results go through mHandler toasts. setThirdCallData must be called before login completes,
 * because getUserInfro calls ThirdCallData directly.
 */
package oms.mmc.thirdLogin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.HttpManager;
import com.weibo.sdk.android.sso.SsoHandler;
import com.weibo.sdk.android.util.Utility;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.util.EnterUtil;
import oms.mmc.util.HttpGetConnection;
import oms.mmc.util.Print;
import oms.mmc.util.URLManage;
import oms.mmc.util.UtilsTools;

import org.json.JSONObject;

public class WeiboSina {
	/**
	 * Message codes for mHandler, each handled code maps to a toast shown on the handler's thread.
	 */
	private final static int AUTHORSUCCESS = 0;
	private final static int lOGINSUCCESS = 1;
	private final static int AUTHORFAIL = 2;
	private final static int LOGINFAIL = 3;
	// 存储token
	private String TokenString;

	/**
	 * Static, so it is shared by all instances; set when authorization completes and when
	 * accessToKensIsValid reloads it from storage.
	 */
	public static Oauth2AccessToken accessTokens;
	public Activity con;
	private String UID;
	private Weibo mWeibo;
	public static String TAG = "WeiboSina";
	private WeiboTencet.ThirdLoginCallData ThirdCallData;

	public SsoHandler mSsoHandler;

	public WeiboSina(Activity con) {
		super();
		this.con = con;
		mWeibo = Weibo.getInstance(Weiboconfig.SINAAPP_KEY,
				Weiboconfig.SINAAPP_CALLBACK);
		Weibo.isWifi = Utility.isWifi(con);
	}

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so WeiboSina must be
	 * built on a Looper thread such as the UI thread for these toasts to work.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case AUTHORSUCCESS:

				EnterUtil.showToast(
						con.getString(R.string.weibo_siana_authsucess), con);
				break;
			case AUTHORFAIL:
				EnterUtil.showToast(con.getString(R.string.weibo_sina_authfail),
						con);
				break;
			case LOGINFAIL:
				EnterUtil.showToast(con.getString(R.string.error_msg_weibo_login),
						con);
				break;
			default:
				break;
			}
		}
	};

	class AuthDialogListener implements WeiboAuthListener {

		public void onCancel() {
			Toast.makeText(
					con.getApplicationContext(),
					con.getString(R.string.logincancelactuo),
					Toast.LENGTH_LONG).show();
		}

		public void onComplete(final Bundle values) {
			// The work moves off the callback thread because network requests follow.
			new Thread() {
				public void run() {
					// 获取token
					TokenString = values.getString("access_token");
					String expires_in = values.getString("expires_in");
					Print.log(Log.DEBUG, "==WeiBoSina==", "expires_in:" + expires_in);
					accessTokens = new Oauth2AccessToken(TokenString,
							expires_in);

					try {
						// If the WeiboAPI class is not on the classpath, the dialog authorization
						// is started again, and the rest of this method still runs.
						Class.forName("com.weibo.sdk.android.api.WeiboAPI");

					} catch (ClassNotFoundException e) {
						authorizeLogin();
						Log.i(TAG, "com.weibo.sdk.android.api.WeiboAPI not found");
					}
					// The uid lookup runs on its own thread. The token is saved below without
					// waiting for it, even when the lookup later fails.
					if (TokenString != null) {
						new Thread() {
							public void run() {
								// 获取用户uID
								WeiboParameters getUID = new WeiboParameters();
								getUID.add("source", Weiboconfig.SINAAPP_KEY);
								getUID.add("access_token", TokenString);
								try {
									String JsonUid = HttpManager.openUrl(
											Weiboconfig.SIANAPP_URL_GETUID,
											"GET", getUID, "");
									JSONObject mJsonObject = new JSONObject(
											JsonUid);
									// getString throws when "uid" is absent; the catch below then
									// reports AUTHORFAIL.
									UID = mJsonObject.getString("uid");
									if (UID == null || UID == "") {
										mHandler.sendEmptyMessage(AUTHORFAIL);
									} else {
										mHandler.sendEmptyMessage(AUTHORSUCCESS);
										// Both threads start only once UID is set, since both send
										// it or rely on it, and they run independently of each
										// other.
										new relationshipWithLingJi().start();
										new getUserInfro().start();
									}
									Print.log(Log.DEBUG, "======UID====", JsonUid
											+ "UID===" + UID);
								} catch (Exception e) {
									e.printStackTrace();
									Log.e("Error:", e.toString());
									mHandler.sendEmptyMessage(AUTHORFAIL);
								}
							};

						}.start();
					}

					// 存储新浪微博的token
					AccessTokenKeeper.keepAccessToken(con, accessTokens);
					Log.i("accessTokens : expires_in", "  :  "
							+ expires_in);

				};
			}.start();

		}

		public void onError(WeiboDialogError e) {
			Toast.makeText(
					con.getApplicationContext(),
					con.getString(R.string.actuoerror)+ e.getMessage(),
					Toast.LENGTH_LONG).show();
		}

		public void onWeiboException(WeiboException e) {
			Toast.makeText(con.getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * 检查是否有token
	 */
	public boolean accessToKensIsValid() {
		// Reloads the persisted token into the static field; the result depends only on
		// isSessionValid.
		accessTokens = AccessTokenKeeper.readAccessToken(con);
		return accessTokens.isSessionValid();
	}

	public void ssoLogin() {
		// The handler is kept in a field and exposed through getmSsoHandler.
		mSsoHandler = new SsoHandler(con, mWeibo);
		mSsoHandler.authorize(new AuthDialogListener());
	}

	/**
	 * 用SDK授权登录
	 */
	public void authorizeLogin() {
		mWeibo.authorize(con, new AuthDialogListener());
	}

	public SsoHandler getmSsoHandler() {
		return mSsoHandler;
	}

	/** 获取用户信息，并实现第三方登录 */
	class getUserInfro extends Thread {
		public void run() {
			String nickname;
			WeiboParameters getUser = new WeiboParameters();
			getUser.add("source", Weiboconfig.SINAAPP_KEY);
			getUser.add("access_token", TokenString);
			getUser.add("uid", UID);
			try {
				String jasonString = HttpManager.openUrl(
						Weiboconfig.SIANAPP_URL_GETUSER, "GET", getUser, "");
				JSONObject maJsonObject = new JSONObject(jasonString);
				nickname = maJsonObject.getString("name");
				String userImageURL = maJsonObject
						.getString("profile_image_url");
				String userProvince = maJsonObject.getString("province");
				String userCity = maJsonObject.getString("city");

				// The login payload has the form
				// "##uid#nickname#nickname#1#province#city#imageURL". For uid 123 and name abc it
				// starts "##123#abc#abc#1#". The encoded bytes are appended to the URL returned by
				// URLManage.
				String data = UtilsTools
						.encode(("##"
								+ String.valueOf(UID) 
								+ "#"
								+ nickname 
								+ "#"
								+ nickname 
								+ "#" + "1" 
								+ "#" + userProvince
								+ "#" + userCity
								+ "#" + userImageURL).getBytes());

				String url = new URLManage(con).getURL(87)
						+ data;
				Print.log(Log.DEBUG, "QQ url", url);
				try {
					HttpGetConnection connection = new HttpGetConnection();
					String jasonResult = connection.getContent(url);
					JSONObject mJsonResult = new JSONObject(jasonResult);
					String action = mJsonResult.getString("action");
					String password = mJsonResult.getString("password");
					// A non-empty action means the server accepted the login, and "join" in any
					// letter case marks a first login. The nickname is saved as both email and
					// name in "suanming". The callback then receives "weibo_" plus the uid, e.g.
					// "weibo_123", and the server password.
					if (action != null && !action.trim().equals("")) {
						boolean isFirstLogin = false;
						if (action.equalsIgnoreCase("join")) {
							isFirstLogin = true;
						}
						SharedPreferences.Editor editor = WeiboSina.this.con.getSharedPreferences(
								"suanming", Context.MODE_PRIVATE).edit();
						editor.putString("userEmail_meg", nickname);
						editor.putString("userName_meg", nickname);
						editor.commit();
						ThirdCallData.returnData(
								"weibo_" + UID, password, isFirstLogin);
					} else {
						mHandler.sendEmptyMessage(LOGINFAIL);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(LOGINFAIL);
				}
			} catch (Exception e) {
				// 获取用户信息失败时放弃登录
				mHandler.sendEmptyMessage(LOGINFAIL);
			}
		};

	}

	public WeiboTencet.ThirdLoginCallData getThirdCallData() {
		return ThirdCallData;
	}


	public void setThirdCallData(
			WeiboTencet.ThirdLoginCallData thirdCallData) {
		ThirdCallData = thirdCallData;
	}


	/** 关注官方微博 */
	class relationshipWithLingJi extends Thread {
		public void run() {
			WeiboParameters creatShip = new WeiboParameters();
			creatShip.add("source", Weiboconfig.SINAAPP_KEY);
			creatShip.add("access_token", TokenString);
			// SINAPP_UID must parse as an int; otherwise NumberFormatException escapes the try and
			// ends this thread before the request is sent.
			creatShip.add("uid", Integer.parseInt(Weiboconfig.SINAPP_UID));
			creatShip.add("screen_name", "示例账号 ");
			try {
				String josnString = HttpManager.openUrl(
						Weiboconfig.SIANAPP_URL_CREATSHIP, "POST", creatShip,
						"");
				Print.log(Log.DEBUG, "======关注成功=======", josnString);
			} catch (WeiboException e) {
				// Any WeiboException from the POST is logged under the already-followed tag, and
				// nothing is shown to the user.
				Print.log(Log.DEBUG, "======已关注=======", "");
			}

		};

	}

}
