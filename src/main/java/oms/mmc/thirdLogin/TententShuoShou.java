/*
 * Posts a share to QQ Zone through the Tencent open API, using an access token and open ID cached
 * in the "QQConnectInfo" preferences. When the stored values pass the constructor's check, the
 * share goes out at once. Otherwise it registers AuthReceiverShare for the auth broadcast and
 * starts TAuthView. The receiver takes the returned token, asks TencentOpenAPI.openid for the open
 * ID, then shares and saves both values. Every path that ends the login flow unregisters the
 * receiver.
 */
package oms.mmc.thirdLogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.tencent.tauth.TAuthView;
import com.tencent.tauth.TencentOpenAPI;
import com.tencent.tauth.TencentOpenAPI2;
import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.http.Callback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.util.Print;

public class TententShuoShou {

	public String token;
	public Context mActivity;
	public String mOpentID;
	/**
	 * Tracks whether receiverShare is currently registered, so shareQQ unregisters only after the
	 * login flow registered it.
	 */
	boolean isRegister = false;
	public AuthReceiverShare receiverShare;

	public TententShuoShou(Context context) {
		this.mActivity = context;
		SharedPreferences token_shared = context.getSharedPreferences(
				"QQConnectInfo", Context.MODE_PRIVATE);
		token = token_shared.getString("AccessToken", "");
		mOpentID = token_shared.getString("OpenId", "");
		System.out.println("sendshuoshuosendshuoshuosendshuoshuo");
		// The share is sent directly only when this check passes; otherwise sharing waits until
		// the receiver gets a token and an open ID.
		if (token != "" && mOpentID != "") {
			shareQQ(context);
		} else {
			registerIntentReceiversShares(context);
			Log.i("login", "Login");
		}

	}

	private void shareQQ(Context context) {

		String str = context.getResources().getString(R.string.share_text_lingjimaoshuan);
		String userShareContext = context.getResources().getString(R.string.weibo_tentcent_sharetext);
		String userShareAboutLingji = context.getResources().getString(R.string.weibo_tentcent_aboutlingji);

		Bundle paramsShuoShou = new Bundle();
		try {
			// The title is the first 30 characters of the share text, trimmed and UTF-8
			// URL-encoded; the text must be at least 30 characters long or substring throws. If
			// encoding fails, the title key is left out of the bundle.
			paramsShuoShou.putString("title",
					URLEncoder.encode(str.substring(0, 30).trim(), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The current time in milliseconds is appended as a fragment, so each share carries a
		// distinct url.
		paramsShuoShou.putString("url",
				"http://www.anzhi.com/pkg/oms.mmc.fortunetelling.html#"
						+ System.currentTimeMillis());
		paramsShuoShou.putString("comment", userShareContext.trim());

		paramsShuoShou.putString("summary", userShareAboutLingji.trim());
		paramsShuoShou.putString("type", "5");
		paramsShuoShou
				.putString(
						"playurl",
						"http://203.0.113.141/youku/657202D88E638820F48830699D/030002010050EC0FA6E428085880E53377AB75-1CEB-6D5D-7B2F-1F3F0608691D.flv");
		// Results arrive through the Callback: only success shows a centered toast, while failure
		// and cancel are just printed.
		TencentOpenAPI2.sendStore(context.getApplicationContext(), token,
				Weiboconfig.TENTCENTAPPID, mOpentID, "_self", paramsShuoShou,
				new Callback() {
					@Override
					public void onSuccess(final Object arg0) {
						System.out.println("=====onSuccess=====");
						Toast toast = Toast.makeText(context,
								context.getString(R.string.weibo_tentcent_tips_share_success), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}

					@Override
					public void onFail(final int arg0, final String arg1) {
						System.out.println("=====onFail=====");
					}

					@Override
					public void onCancel(final int arg0) {
						System.out.println("=====onCancel=====");
					}
				}, null);
		// In the login flow the share is the last step, so the receiver is released here.
		if (isRegister) {
			unregisterIntentReceiversShares();
		}
	}

	// 注冊intentfileter对象
	public void registerIntentReceiversShares(Context context) {
		isRegister = true;
		this.receiverShare = new AuthReceiverShare(context);
		{
			IntentFilter filter = new IntentFilter();
			// Registration comes before starting TAuthView, so the receiver is already in place
			// for broadcasts with this action.
			filter.addAction("com.tencent.auth.BROWSER");
			context.registerReceiver(receiverShare, filter);
		}
		Intent intent = new Intent(context, TAuthView.class);
		intent.putExtra("client_id", Weiboconfig.TENTCENTAPPID);
		intent.putExtra("scope", Weiboconfig.TENTCENTSCOPE);
		intent.putExtra("target", Weiboconfig.TENTCENTTARGET);
		context.startActivity(intent);
	}

	public void unregisterIntentReceiversShares() {
		// The receiver is unregistered through mActivity, the constructor's context, which is the
		// same context it was registered on from the constructor.
		if (receiverShare != null) {
			this.mActivity.unregisterReceiver(receiverShare);
			isRegister = false;
		}
	}

	class AuthReceiverShare extends BroadcastReceiver {

		Context mact;

		public AuthReceiverShare(Context context) {
			mact = context;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle values = intent.getExtras();
			final String access_token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			String error_ret = values.getString("error");
			values.getString("error_description");
			Log.i("AuthReceiverShare",
					String.format("expires_in:%s", expires_in));
			// Without a token the receiver is released at once; any error text is logged in either
			// case.
			if (access_token != null) {
				token = access_token;
				System.out.println("========mAccessToken========");
			
				TencentOpenAPI.openid(access_token, new Callback() {
					@Override
					public void onFail(final int arg0, final String arg1) {
						unregisterIntentReceiversShares();
						Toast.makeText(mActivity, R.string.weibo_tentcent_share_fail, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(final Object obj) {
						// The open ID is stored in the field before shareQQ, which reads it
						// together with token. Both values are then committed, so the next
						// construction can share without logging in again.
						mOpentID = ((OpenId) obj).getOpenId();
						shareQQ(mact);
						SharedPreferences sharedPreferences = mActivity
								.getSharedPreferences("QQConnectInfo",
										Context.MODE_PRIVATE);
						sharedPreferences.edit()
								.putString("AccessToken", token)
								.commit();
						sharedPreferences.edit()
						.putString("OpenId", mOpentID)
						.commit();
					}

					@Override
					public void onCancel(final int arg0) {
						unregisterIntentReceiversShares();
					}
				});
			} else {
				unregisterIntentReceiversShares();
			}
			if (error_ret != null) {
				Print.log(Log.WARN, "error_ret:", error_ret);
			}

		}

	}

}
