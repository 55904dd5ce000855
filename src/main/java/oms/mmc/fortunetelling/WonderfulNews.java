/*
 * Tab holding a WebView whose page is changed by messages sent to its Handler.
 */
package oms.mmc.fortunetelling;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.ui.base.ScrollChildActivity;

/**
 * 灵机妙讯标签: 网页, 消息 0 载入 msg.obj 里的地址
 */
public class WonderfulNews extends ScrollChildActivity {

	private WebView mWebView;

	/**
	 * Created with the activity, so messages run on the UI thread where WebView must be used.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only what == 0 loads, and obj must be the URL String; other codes are ignored.
			// Messages must come after onCreate has set mWebView.
			if (msg.what == 0) {
				mWebView.loadUrl((String) msg.obj);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wonderful_news);
		mWebView = (WebView) findViewById(R.id.webView1);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
	}

	public Handler getHandler() {
		return mHandler;
	}
}
