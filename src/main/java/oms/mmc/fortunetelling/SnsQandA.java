/*
 * Hosts a question-and-answer web page in a WebView, logs the user in to it from stored
 * credentials, and connects the page's file inputs to the system image picker. onCreate sets up
 * the WebView and then either starts the login dialog through the parent activity or posts message
 * 0 to mHandler, which builds the login request. onActivityResult turns login results into handler
 * messages 0, 2 or 3, and sends image-picker results to upLoadPic. upLoadPic resolves a content
 * URI to a file URI and hands it to the callback stored by MyWebChromeClient. mValueCallBack is
 * the shared state: it is set when the page asks for a file and cleared once answered.
 */
package oms.mmc.fortunetelling;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.ui.base.ScrollChildActivity;
import oms.mmc.util.BASE64Encoder;
import oms.mmc.util.EnterUtil;
import oms.mmc.util.L;
import oms.mmc.util.MD5Encryption;
import oms.mmc.util.Print;
import oms.mmc.util.Util;

public class SnsQandA extends ScrollChildActivity {
	private static final int LOADSTART = 2;
	private WebView mWebView;
	private MD5Encryption MD5;
	private static final int LOADFINISH = 1;
	private static final int LOADING = 6;
	private static final int LOADFINIH = 7;
	private MyWebChromeClient mWebChrome;
	public final static int FILECHOOSER_RESULTCODE = 132;
	private ProgressBar mProgressBar;
	/**
	 * Pending file-input callback from the page; every path that answers it also sets it to null,
	 * so a later result is not delivered to it again.
	 */
	private ValueCallback<Uri> mValueCallBack;
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qanda);
		MobclickAgent.onError(this);//添加错误统计调试
		mWebView = ((WebView) findViewById(R.id.webView1));
		mWebChrome = new MyWebChromeClient();
		mWebView.getSettings().setJavaScriptEnabled(true);
		//支持本地文件上传   
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mProgressBar = (ProgressBar) findViewById(R.id.qanda_progressbar);
		sp = getSharedPreferences("UserInfo", MODE_PRIVATE);//获取登录状态存储表
		MD5 = new MD5Encryption();
		mWebView.setWebChromeClient(mWebChrome);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Scheme links and any URL containing ".apk" go to the system as ACTION_VIEW
				// intents, and all other URLs load in this WebView; returning true always stops
				// the WebView's own handling.
				if (url.startsWith("mailto:") || url.startsWith("geo:")
						|| url.startsWith("tel:") || url.startsWith("wtai:")) {

					// 把 wtai://wp/mc;号码 转为 tel:号码，交给系统处理
					url = url.replace("wtai://wp/mc;", "tel:");
					Intent intent = new Intent(
							"android.intent.action.VIEW", Uri.parse(url));
					startActivity(intent);
				} else if (url.contains(".apk")) {
					Intent intent = new Intent("android.intent.action.VIEW",
							Uri.parse(url));
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				mProgressBar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			};

			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {

				mProgressBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			};
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Any load error replaces the page with a bundled error page from the app's
				// assets.
				view.loadUrl("file:///android_asset/FortuneTelling/webview/qanda_404.html");
			}
		});
		String strUserName = sp.getString("UserName", "");
		// An empty stored user name means not logged in; the dialog is started from the parent
		// activity, so its result is delivered to the parent rather than directly to this
		// activity.
		if (strUserName.equals("") || strUserName == "") {
			Toast.makeText(this, "请先登录！", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this, LoginDialogActivity.class);
			getParent().startActivityForResult(intent, 0);
		} else {
			mHandler.sendEmptyMessage(0);
		}

	}
	
    private void upLoadPic(Uri uri){
    	
    	if (uri!=null) {
    		String uriPath= uri.toString();
    		L.i("uriPath:"+uriPath);
    		if (uriPath.startsWith("file://")) {
    		} else {
    			String[] proj = { MediaStore.Images.Media.DATA };
    			// 好像是android多媒体数据库的封装接口，具体的看Android文档
    			Cursor actualimagecursor = null;
    			try {
    				actualimagecursor =getContentResolver().query(uri, proj, null, null, null);
    			} catch (Exception e) {
    				L.w("", e);
    			}
    			// Null here means either the query threw or the provider returned no cursor.
    			if (actualimagecursor == null) {
    				Toast.makeText(this, "选择图片出错！", Toast.LENGTH_SHORT).show();
    				L.i("actualimagecursor is null");
    				return;
    			}
    			// 这个是获得用户选择的图片的索引值
    			int actual_image_column_index = actualimagecursor
    					.getColumnIndex(MediaStore.Images.Media.DATA);
    			// 将光标移至开头 ，这个很重要，不小心很容易引起越界
    			boolean hasPath = actualimagecursor.moveToFirst() && actual_image_column_index >= 0;
    			// 最后根据索引值获取图片路径
    			String img_path = hasPath ? actualimagecursor
    					.getString(actual_image_column_index) : null;
    			L.i("查找到图片路径"+img_path);
    			if(!actualimagecursor.isClosed()){
    				actualimagecursor.close();
    			}
    			uri = img_path == null ? null : Uri.fromFile(new File(img_path));
    		}
    		
    		
    		// The callback is answered only when Util.hasEclair_MR1() is true; otherwise it stays
    		// set, and the caller's follow-up null answer clears it.
    		if (Util.hasEclair_MR1()) {
    			if (mValueCallBack!=null) {
        			mValueCallBack.onReceiveValue(uri);
        			mValueCallBack = null;
				}
			}
    		
		}
    	
    }


	/**
	 * Runs login and picker follow-ups on the main thread; codes 0, 2 and 3 match the result codes
	 * routed from onActivityResult, and FILECHOOSER_RESULTCODE carries a picked Uri in obj.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			Print.log(Log.DEBUG, "SnsQandA", what + "");
			
		
			if (what == 0) {

				String strUserName = sp.getString("UserName", "");

				String strUserPwd;
				// Accounts whose names contain "weibo_" or "QQ_" send the stored password
				// unchanged, while others send an MD5 of the password with a fixed suffix
				// appended.
				if (strUserName.contains("weibo_") || strUserName.contains("QQ_")) {
					strUserPwd = sp.getString("Password", "");
				} else {
					String strPreWhen = sp.getString("Password", "");
					strPreWhen += "@#23$%asd";
					strUserPwd = MD5Encryption.MD5(strPreWhen);
				}
					
				// For example user "user1" gives "user1#<digest>", which is Base64-encoded into
				// the login URL path.
				String postURL = strUserName + "#" + strUserPwd;

				String URL = "http://m.linghit.com/ask.php?s=/Act/interfaces/channel/login/theme//data/"
						+ BASE64Encoder.encode(postURL.getBytes());

				mWebView.loadUrl(URL);

			} else if (what == 2) {
				Toast.makeText(SnsQandA.this, getString(R.string.loginfail),
						Toast.LENGTH_LONG).show();
				Intent intent = new Intent(SnsQandA.this,
						LoginDialogActivity.class);
				// Login failed, so the login dialog reopens with request code 4; its result comes
				// back to onActivityResult, which routes 0, 2 or 3 back here.
				SnsQandA.this.startActivityForResult(intent, 4);

			}else if (what == 3) {
				Toast.makeText(SnsQandA.this, getString(R.string.logincancel),
						Toast.LENGTH_LONG).show();
				
				// The view is cleared with empty content first, then the question page loads
				// without a login.
				mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
				mWebView.loadUrl("http://m.linghit.com/ask.php");
				
				
			}else if(what == FILECHOOSER_RESULTCODE){ 
				Uri uri = (Uri) msg.obj;
				upLoadPic(uri);
				// Answers with null if upLoadPic left the callback pending, so the page is not
				// left waiting.
				if (mValueCallBack!=null) mValueCallBack.onReceiveValue(null);
				mValueCallBack = null;//添加清空
			}
		};
	};

	/**
	 * The shorter openFileChooser overloads delegate to the three-argument one. That method stores
	 * the callback and opens an image chooser whose result returns with request code
	 * FILECHOOSER_RESULTCODE.
	 */
	class MyWebChromeClient extends WebChromeClient {

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			mValueCallBack = uploadMsg;
			L.i("mUploadMessage:"+mValueCallBack);
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "請選擇圖片"), FILECHOOSER_RESULTCODE);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			openFileChooser(uploadMsg, acceptType, null);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, null, null);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress drives the bar that onPageStarted shows and onPageFinished hides.
			mProgressBar.setProgress(newProgress);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Goes back inside the WebView only when history reaches at least two entries back;
			// otherwise the key goes to the parent activity, or to default handling when there is
			// no parent.
			if (mWebView.canGoBack() && mWebView.canGoBackOrForward(-2)) {
				mWebView.goBack();
			} else {
				Activity parent = getParent();
				if (parent != null) {
					parent.onKeyDown(keyCode, event);
				} else {
					back = super.onKeyDown(keyCode, event);
				}
			}
		} else {
			back = super.onKeyDown(keyCode, event);
		}
		return back;
	}

	@Override
	public void setBackLeftButton(Button leftButton) {
		// The left button is wired through EnterUtil.openWeiXin with this activity instead of the
		// base class behaviour.
		EnterUtil.openWeiXin(leftButton, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Print.log(Log.DEBUG, "====onActivityResult===", "===onActivityResult==");
		// Any non-picker request that returns result code 0 triggers a login with the now-stored
		// credentials; codes 2 and 3 become the failure and cancel messages.
		if (requestCode != FILECHOOSER_RESULTCODE && resultCode == 0)// 登陆第一步，获取用户名密码。
			mHandler.sendEmptyMessage(0);
		else if (resultCode == 2 || resultCode == 3)
			mHandler.sendEmptyMessage(resultCode);

			// Picker results are handled whatever the result code; a cancelled pick gives null
			// data, so upLoadPic does nothing and the callback is answered with null below.
			if (requestCode==FILECHOOSER_RESULTCODE) {
				Uri uri=null;
				if (data != null) {
					uri = data.getData();
				}
				upLoadPic(uri);
				if (mValueCallBack!=null) mValueCallBack.onReceiveValue(null);
				mValueCallBack=null;
			}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Exposes mHandler so other classes can post the same message codes.
	 */
	public Handler getmHandler() {
		return mHandler;
	}

}
