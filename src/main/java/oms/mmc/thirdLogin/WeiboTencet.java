/*
 * Runs a QQ Connect login and turns it into an account on the app's own server. TencentLogin
 * registers a broadcast receiver and opens the SDK's TAuthView screen. The receiver stores the
 * access token and asks the SDK for the open id, and the open id callback posts to mHandler. The
 * handler then starts a background thread that saves both values, fetches the QQ profile, starts
 * an avatar download and calls qqLogin. qqLogin trades the profile for a user id and password, so
 * setmThirdLogin must be called before a login can complete.
 */
package oms.mmc.thirdLogin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.tencent.tauth.TAuthView;
import com.tencent.tauth.TencentOpenAPI;
import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.http.Callback;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import oms.mmc.fortunetelling.MyImmortal;
import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.util.EnterUtil;
import oms.mmc.util.HttpGetConnection;
import oms.mmc.util.HttpURLConnections;
import oms.mmc.util.Print;
import oms.mmc.util.URLManage;
import oms.mmc.util.UtilsTools;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboTencet {

	/**
	 * Host activity, used to start the auth screen, register the receiver, read strings and
	 * preferences, and take the login result through setResult.
	 */
	public Activity act;

	/**
	 * Message codes handled by mHandler; SENDMSG has no action there.
	 */
	private static final int SENDMSG = 0;
	private static final int AUTHSUCCESS = 1;
	private static final int AUTHFAIL = 2;
	private static final int OPENIDSUCCESS = 3;
	private static final int LOGINFAIL = 4;
	/**
	 * Set by AuthReceiver when the broadcast carries a token, then read on the handler's thread
	 * and on the profile thread.
	 */
	public String mAccessToken;
	/**
	 * Static, so every instance shares it and it keeps the last open id across logins; the handler
	 * only checks that it is non-null.
	 */
	public static String mOpentID;

	private static final String ACTION_REGISTER = "join";

	ThirdLoginCallData mThirdLogin;

	public WeiboTencet(Activity act) {
		this.act = act;
	}

	public AuthReceiver receiver;

	/**
	 * The receiver is registered before startActivity so it is already listening when the auth
	 * screen broadcasts its result.
	 */
	public void TencentLogin() {
		registerIntentReceivers();

		Intent it = new Intent(act, TAuthView.class);
		it.putExtra("client_id", Weiboconfig.TENTCENTAPPID);
		it.putExtra("scope", Weiboconfig.TENTCENTSCOPE);
		it.putExtra("target", Weiboconfig.TENTCENTTARGET);

		act.startActivity(it);
	}

	private void registerIntentReceivers() {
		// Unregistering first keeps repeated logins from leaving several receivers on the
		// activity; the new one stays registered until unregisterIntentReceivers is called.
		unregisterIntentReceivers();
		receiver = new AuthReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tencent.auth.BROWSER");

		act.registerReceiver(receiver, filter);
	}

	public void unregisterIntentReceivers() {
		if (receiver != null) {
			act.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * SDK callback for the open id lookup. Only success is acted on: it stores the id and posts
	 * OPENIDSUCCESS so the next step runs on the handler's thread.
	 */
	class getOpenID implements Callback {

		@Override
		public void onSuccess(Object obj) {
			mOpentID = ((OpenId) obj).getOpenId();
			mHandler.sendEmptyMessage(OPENIDSUCCESS);
		}

		@Override
		public void onFail(int ret, String msg) {
		}

		@Override
		public void onCancel(int flag) {
		}
	}

	/**
	 * Created without a looper argument, so it is bound to the thread that constructs this object;
	 * the toasts and the start of the profile thread happen on that thread.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case SENDMSG:

				break;
			case AUTHSUCCESS:
				EnterUtil.showToast(act.getString(R.string.authorize_success),
						act);
				break;
			case AUTHFAIL:
				EnterUtil
						.showToast(act.getString(R.string.authorize_faild), act);
				break;
			case OPENIDSUCCESS:
				// The profile request needs both values; if the token or the shared open id is
				// missing, an invalid-authorization toast is shown instead.
				if (mAccessToken != null && mOpentID != null) {
					new getUserInfro().start();
				} else {
					EnterUtil.showToast(
							act.getString(R.string.authorize_invalid), act);
				}
				break;
			case LOGINFAIL:
				Toast.makeText(act, R.string.error_msg_weibo_login,
						Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	public class AuthReceiver extends BroadcastReceiver {

		private static final String TAG = "AuthReceiver";

		@Override
		public void onReceive(Context ctx, Intent intent) {

			// The token and error fields are checked separately, so a broadcast that carries both
			// shows both the success toast and the failure toast.
			Bundle extras = intent.getExtras();
			String access_token = extras.getString("access_token");
			String expires_in = extras.getString("expires_in");
			String error_ret = extras.getString("error");
			extras.getString("error_description");
			Log.i(TAG, String.format("expires_in:%s", expires_in));

			if (access_token != null) {
				mAccessToken = access_token;
				Print.log(Log.DEBUG, "go to get open id", "go go  go "); 
				mHandler.sendEmptyMessage(AUTHSUCCESS);
				// Runs after AUTHSUCCESS has been queued; the open id arrives later through
				// getOpenID.
				TencentOpenAPI.openid(access_token, new getOpenID());
			}
			if (error_ret != null) {
				mHandler.sendEmptyMessage(AUTHFAIL);
				Print.log(Log.WARN, "error_ret:", error_ret);
			}

		}
	}

	class getUserInfro extends Thread {

		public void run() {
			// The token and open id are saved under QQConnectInfo before the network call, so they
			// are kept even if the profile request fails.
			SharedPreferences prefsaccesstoken = act
					.getSharedPreferences("QQConnectInfo",
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefsaccesstoken.edit();
			editor.putString("AccessToken", mAccessToken);
			editor.putString("OpenId", mOpentID);
			editor.commit();
			String url = "https://graph.qq.com/user/get_info?access_token=%1$s&oauth_consumer_key=%2$s&openid=%3$s&format=json";
			String genurl = String.format(url, mAccessToken,
					Weiboconfig.TENTCENTAPPID, mOpentID);
			try {
				// Network and other non-JSON exceptions from here on send LOGINFAIL. A JSON parse
				// error is only printed, and a reply whose msg is not "ok" ends the thread with no
				// message.
				String resultStr = HttpURLConnections.loadData2String(genurl); 
				try {

					JSONObject jsonObject = new JSONObject(resultStr);
					String msg = jsonObject.getString("msg"); 
					if (msg != null && msg.equalsIgnoreCase("ok")) {
						JSONObject JSONData = jsonObject.getJSONObject("data");
						String name = JSONData.getString("nick");
						String WeiboID = JSONData.getString("openid");

						String weibc_Real_Image = JSONData.getString("head");

						// A non-empty avatar URL H becomes H/100; an empty one is passed on
						// unchanged.
						if (null != weibc_Real_Image
								&& weibc_Real_Image.length() > 0) {
							weibc_Real_Image += "/100";
						}

						final String imageURL = weibc_Real_Image;
						// Download the avatar to MyImmortal.srcPath in the background
						Thread t = new Thread() {
							// The avatar is written to MyImmortal.srcPath, and its parent
							// directory is everything up to and including the last slash, so
							// "/a/b/c.png" creates "/a/b/".
							private String fileName = MyImmortal.srcPath;

							public void run() {

								try {
									int start = fileName.lastIndexOf("/");
									File directory = new File(fileName
											.substring(0, start + 1));
									directory.mkdirs();
									File file = new File(fileName);
									URL url = new URL(imageURL);
									HttpURLConnection con = (HttpURLConnection) url
											.openConnection();
									DataInputStream dis = new DataInputStream(
											con.getInputStream());
									DataOutputStream fos = new DataOutputStream(
											new FileOutputStream(file));
									// Copies in 3072-byte chunks until read returns -1 at the end
									// of the stream.
									byte[] buffer = new byte[3072];
									int count = 0;
									while ((count = dis.read(buffer)) > 0) {
										fos.write(buffer, 0, count);
									}
									fos.close();
									dis.close();
								} catch (IOException e) {
								}
							}

						};
						// The download runs alongside the rest of the login; qqLogin does not wait
						// for it and receives the URL, not the file.
						t.start();
						int city_code = JSONData.getInt("city_code");
						int province_code = JSONData.getInt("province_code");
						int country_code = JSONData.getInt("country_code");
						// Called on this worker thread, so the ThirdLoginCallData callback also
						// runs off the handler's thread.
						qqLogin(mAccessToken, name, WeiboID, country_code,
								province_code, city_code, weibc_Real_Image);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				mHandler.sendEmptyMessage(LOGINFAIL);
			}
		}
	}

	private void qqLogin(String accessToken, String nickname, String openId,
			int countryOfCode, int provinceCode, int cityCode, String imageUrl) {

		Print.log(Log.DEBUG, "QQLogin:", "mOpenId="
				+ openId + "nickname=" + nickname + "imageUrl=" + imageUrl);

		// The seven values are joined with "#" in a fixed order (token, nickname, open id,
		// country, province, city, avatar URL), then encoded and appended to the server URL.
		String un = UtilsTools.encode((accessToken + "#" + nickname + "#"
				+ openId + "#" + countryOfCode + "#" + provinceCode + "#"
				+ cityCode + "#" + imageUrl).getBytes());
		String url = new URLManage(act).getURL(86) + un;
		Print.log(Log.DEBUG, "QQLogin:", url); 
		try {
			String result = new HttpGetConnection().getContent(url);
			JSONObject JSONResult = new JSONObject(result);
			Print.log(Log.DEBUG, "==QQLoginJSONResult==", JSONResult.toString());
			// getString throws if "action" is absent, which reaches the catch below and sends
			// LOGINFAIL; an empty action also leads to LOGINFAIL.
			String action = JSONResult.getString("action").trim();

			if (action != null && !action.trim().equals("")) {

				boolean firstLogin = false;

				// firstLogin is true only when the action is "join", compared without regard to
				// case.
				if (ACTION_REGISTER.equalsIgnoreCase(action)) {
					firstLogin = true;
				}
				// The name returned by the server is saved in the suanming preferences as
				// userName_meg.
				String qqname = JSONResult.getString("name");
				SharedPreferences settings = act.getSharedPreferences(
						"suanming", android.content.Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("userName_meg", qqname);
				editor.commit();
				String userId = JSONResult.getString("userId");
				String password = JSONResult.getString("password");

				Intent resultData = new Intent();
				resultData.putExtra("userId", userId);
				resultData.putExtra("password", password);
				resultData.putExtra("firstLogin", firstLogin);

				// The callback receives the credentials first, then the same values become the
				// activity's RESULT_OK result. If setmThirdLogin was never called, the exception
				// is caught below and LOGINFAIL is sent.
				mThirdLogin.returnData(userId, password, firstLogin);
				act.setResult(Activity.RESULT_OK, resultData);
			} else {
				mHandler.sendEmptyMessage(LOGINFAIL);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(LOGINFAIL);
		}

	}

	public void setmThirdLogin(ThirdLoginCallData mThirdLogin) {
		this.mThirdLogin = mThirdLogin;
	}

	/**
	 * 回调
	 */
	public interface ThirdLoginCallData {
		/**
		 * Receives the app account's user id and password from the server reply, and whether this
		 * login created the account.
		 */
		public void returnData(String suanMingUserName, String suanMingPassword,
				boolean firstLogin);
	}

}
