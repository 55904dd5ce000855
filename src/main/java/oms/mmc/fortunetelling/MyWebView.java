/*
 * Opens an info page in a WebView, with JavaScript on and links kept inside the view.
 */
package oms.mmc.fortunetelling;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.ui.base.ThemeControlActivity;

/**
 * 灵机妙讯: 按 gotoweb / goinfo / sort 打开服务器上的资讯页
 */
public class MyWebView extends ThemeControlActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		Bundle bundle = getIntent().getExtras();
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// Each missing extra becomes an empty parameter value; the values are joined into the
		// query as given.
		webView.loadUrl(getString(R.string.url_base) + "info?gotoweb=" + bundle.getString("gotoweb", "")
				+ "&goinfo=" + bundle.getString("goinfo", "") + "&sort=" + bundle.getString("sort", ""));
	}
}
