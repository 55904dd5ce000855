/*
 * Takes a number typed by the user, checks it, and turns it into a three-part reading (title,
 * proverb, text) that is handed to QHaoResult through Intent extras. The submit handler in
 * onCreate looks the reading up locally: getDataOfItem picks one entry of the Qhao string array by
 * the number modulo 81, and formatDisplayComment splits it on '|' into the three show_comment_*
 * fields, which must be filled before the Intent is built. A second path, processWork, runs
 * doGetHttpData on a worker thread to fetch and decode the same kind of '|'-separated text from a
 * server, switching between two URL sources after an empty reply. It posts the outcome back to the
 * UI thread through handler. Both paths share the show_comment_* fields and the isClick and
 * isPopup flags.
 */
package oms.mmc.fortunetelling;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.ui.base.ThemeControlActivity;
import oms.mmc.util.GetMobileInfo;
import oms.mmc.util.HttpGetConnection;
import oms.mmc.util.Info_PopupUtil;
import oms.mmc.util.Print;
import oms.mmc.util.URLManage;
import oms.mmc.util.URLManage_2;
import oms.mmc.util.UtilsTools;
import oms.mmc.view.PopupMenu;

public class QHao extends ThemeControlActivity{
	/**
	 * Sent as the third '#'-separated field of the request string built in doGetHttpData.
	 */
	private static final String fileId = "28";
	/**
	 * Passed to Info_PopupUtil.invoke in onCreate.
	 */
	static final int info_id = 5;
	/**
	 * 从服务器获取是解密
	 */
	private byte[] decode_str;
	/**
	 * 获取http的网络链接对象，并往服务器发送数据
	 */
	private HttpGetConnection httpConnection;

	/**
	 * 显示进度框
	 */
	private ProgressBar progressBar;
	
	private EditText input_et;
	
	/**
	 * 清空按钮【清空】
	 */
	private Button clear_bt;
	
	/**
	 * 提交按钮
	 */
	private Button sumbit_bt;

	private URLManage urlManage;
	private URLManage_2 urlManage_2;
	/**
	 * Chooses URLManage_2 over URLManage in doGetHttpData, and is flipped after each empty server
	 * reply so the next attempt uses the other source.
	 */
	private boolean isBackup = false;
	
	private String RequestEncode_str = "";// 加密处理的
	private String localPhoneType = "";// 机型
	private String UserId = "";
	private String IMEI = "";// 生成手机IMEI码
	
	/**
	 * Set false once a result screen has been launched; the processWork callback only opens
	 * QHaoResult while this is still true.
	 */
	private Boolean isPopup = true; // 是否要弹出新PopupWindow窗体
	
	private String inputText = null;
	
	private boolean isCmwap;//wap状态 
	
	/**
	 * Results of the two UtilsTools checks in the submit handler; both must be true before a
	 * reading is produced.
	 */
	private boolean isNum = false;
	private boolean isLen = false;
	private Vibrator mVibrator01;// 定义震动
	/**
	 * Set false when a submit is accepted so a second tap does nothing; only the UI-thread
	 * callback in processWork sets it back to true.
	 */
	private boolean isClick = true;//判断点击事件锁定状态
	
	/**
	 * Input parsed as an int in doGetHttpData, or 0 when it does not parse; requestData is that
	 * value modulo 81, so it lies in 0 to 80 for non-negative input.
	 */
	private int inputNum;
	private int requestData;
	
	/**
	 * 网络链接网络对象，得到是否连接状态
	 * 
	 * @see NetworkInfo#isConnected()
	 */
	private NetworkInfo netWrokInfo = null;
	/**
	 * 判断是否有网络链接
	 */
	private boolean connetionNet = false;
	private String HTTP_URL = "";
	/**
	 * HTTP_URL from the chosen URL source with the encoded request appended directly after it.
	 */
	private String postUrl = null;

	/** 全拼加密数据 */
	private String allPostEncodeData = null;
	/** 全拼url */
	private String allPostData = null;

	/**
	 * 解码后的字符串
	 */
	private String show_comment = "";

	/**
	 * 从服务器上完整解码后的字符串
	 */
	private String result_comment = null;

	/**
	 * These three fields are filled by formatDisplayComment and are the extras that QHaoResult
	 * reads.
	 */
	private String show_comment_title = null;

	private String show_comment_proverb = null;

	private String show_comment_info = null;
	
	
	@Override
	public void setTitleViewOrText(TextView titleTextView) {
		titleTextView.setText(R.string.qhao_app_name);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate but before setContentView, because Android only accepts
		// window features before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qhao_main);
		
		// 广告接口
		new Info_PopupUtil().invoke(QHao.this,info_id,2);
		
		urlManage = new URLManage(getContext());
		urlManage_2 = new URLManage_2(getContext());
		// 取出该软件的UserId
		SharedPreferences passwdfile = this.getSharedPreferences("UserInfo", MODE_PRIVATE);
		// Empty when no UserId was stored; it is still sent as the first request field.
		UserId = passwdfile.getString("UserId", "");
		// Decides in doGetHttpData whether the request goes through conByCnwap or
		// getContentFromURL.
		this.isCmwap = passwdfile.getBoolean("isCmwap", false);
		GetMobileInfo mi = new GetMobileInfo(this);
		localPhoneType = mi.GetMODEL();
		IMEI = mi.GetIMEI();

		mVibrator01 = (Vibrator) getApplication().getSystemService(
				Service.VIBRATOR_SERVICE);// 定义震动
		
		// Prefills the input with the last saved number; any stored value containing "null"
		// anywhere is treated as empty.
		SharedPreferences memo = getSharedPreferences("suanming", MODE_PRIVATE);
		String qqNumber_meg = memo.getString("qqNumber_meg", "");
		// 除去值为<null>
		if (qqNumber_meg.contains("null")) {
			qqNumber_meg = "";
		}
				
		// textProgress must be assigned here because processWork shows and hides it.
		textProgress = (TextView) findViewById(R.id.textProgress);
		input_et = (EditText) findViewById(R.id.input_et);
		input_et.setText(qqNumber_meg);
		// 清空按钮【清空】设置
		clear_bt = (Button) findViewById(R.id.clear_bt);
		clear_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mVibrator01.vibrate(30);// 震动效果30毫秒
				// float fromAlpha, float toAlpha【 完全不透明――1.0f ， 完全透明 ――0.0f】
				Animation animation = new AlphaAnimation(1.0f,0.5f);
				animation.setDuration(100);
				v.startAnimation(animation);
				
				Animation animation2 = new AlphaAnimation(0.5f,1.0f);
				animation2.setDuration(100);
				v.startAnimation(animation2);
				input_et.setText("");
			}
		});

		// 提交【开始测算】设置
		sumbit_bt = (Button) findViewById(R.id.submitBt);
		sumbit_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mVibrator01.vibrate(50);// 震动效果50毫秒

				Animation animation = new AlphaAnimation(1.0f,0.5f);
				animation.setDuration(100);
				v.startAnimation(animation);
				
				Animation animation2 = new AlphaAnimation(0.5f,1.0f);
				animation2.setDuration(100);
				v.startAnimation(animation2);
				
				// Trimmed so surrounding spaces do not fail the numeric check.
				inputText = input_et.getText().toString().trim();

				isNum = UtilsTools.isNumeric(inputText);// 判断输入的是否为数字
				isLen = UtilsTools.checkString(inputText);// 判断长度和起始是否为0
				// Only input that passes both checks goes on; anything else opens dialog 3.
				if (isNum&&isLen){
					if(isClick){
						isClick=false;
						// 解析数据
						getDataOfItem(inputText);
						Intent in = new Intent(QHao.this,QHaoResult.class);
						Bundle dl = new Bundle();
						dl.putString("show_comment_title",
								show_comment_title);
						dl.putString("show_comment_proverb",
								show_comment_proverb);
						dl.putString("show_comment_info",
								show_comment_info);
						in.putExtras(dl);
						startActivity(in);
						// QHao finishes itself, so the back key in QHaoResult starts a new QHao
						// rather than returning to this instance.
						isPopup = false;
						finish();
					}
				}else{
					showDialog(3);
				}

			}
		});

	}
	

	/***
	 * 
	 * getDataOfItem : 解析前三个数据<br/>
	 * 
	 * @param haoma
	 */
	void getDataOfItem(String haoma) {

		// 本地出来的字符串数组
		String[] content = getResources().getStringArray(R.array.Qhao);
		// Example: input 123456 gives 123456 % 81 = 12, so entry 12 is used; the Qhao array must
		// hold at least 81 entries for every remainder from 0 to 80 to exist. parseLong lets
		// numbers beyond int range still map to an entry.
		long index = Long.parseLong(haoma)%81;
		String item = content[(int) index];

		// 格式化显示的内容
		formatDisplayComment(item);
	}
	
	

	@Override
	protected void addPopupMenuItem(ArrayList<PopupMenu.PopupMenuDomain> popupMenuList) {
		super.addPopupMenuItem(popupMenuList);
		// Adds a help entry with id 2 after the base items; tapping it closes the menu and opens
		// dialog 2.
		popupMenuList.add(new PopupMenu.PopupMenuDomain(2, R.drawable.bt_help, getString(R.string.text_help), 
				new PopupMenu.OnMenuItemClickListener() {
			public void onClick(View v, PopupMenu popupMenu) {
				popupMenu.close();
				showDialog(2);
			}
		}));
	};
	
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog searchDialog2=null;
		switch (id) {
		case 2:
			LayoutInflater factory1 = LayoutInflater.from(QHao.this);
			final View myView1 = factory1.inflate(
					R.layout.qhao_alert_dialog, null);
			searchDialog2 = new AlertDialog.Builder(QHao.this).create();
			searchDialog2.setView(myView1);

			searchDialog2.setTitle(R.string.qhao_app_name);
			searchDialog2.setIcon(R.drawable.logo_7_2);
			searchDialog2.setButton(getResources().getString(R.string.text_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							QHao.this.dismissDialog(2);
						}
					});
			break;

		case 3:
			LayoutInflater factory2 = LayoutInflater.from(QHao.this);
			final View myView2 = factory2.inflate(
					R.layout.qhao_alert_dialog, null);
			
			searchDialog2 = new AlertDialog.Builder(QHao.this).create();
			searchDialog2.setView(myView2);

			searchDialog2.setTitle(R.string.qhao_alert_title_str);
			searchDialog2.setIcon(R.drawable.logo_7_2);
			searchDialog2.setButton(getResources().getString(R.string.text_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							QHao.this.dismissDialog(3);
						}
					});
			break;
		}
		return searchDialog2;
	}


	// 得到Handler对象
	private Handler handler = new Handler();
	// 初始化部分
	private TextView textProgress;
	/**
	 * Loop condition for the worker thread; doSomeWork always returns false, so the loop body runs
	 * once per processWork call.
	 */
	private boolean progressStatus = false;
	 boolean startStatus = false;

	/**
	 * Trace: if the main source replies empty, isBackup becomes true and show_comment null, so the
	 * callback calls processWork again against URLManage_2; if that also fails, isBackup returns
	 * to false and a failure toast is shown, so one call makes at most two requests. The handler
	 * field is created with the Activity on the main thread, so its posts run on the UI thread.
	 */
	private void processWork() {
		progressStatus = true;
		// Looked up on each call, because the field is only assigned here.
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		// 让ProgressBar显示出来
		progressBar.setVisibility(View.VISIBLE);
		textProgress.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			public void run() {
				while (progressStatus) {
					// 耗时的方法
					progressStatus = doSomeWork();
				}
				// 向Handler发消息，执行耗时方法结束后的操作
				handler.post(new Runnable() {
					public void run() {
						// 让ProgressBar框框消失
						progressBar.setVisibility(View.INVISIBLE);
						textProgress.setVisibility(View.INVISIBLE);
						// 点击事件锁解开
						isClick=true;
						
						// show_comment starts as "" and becomes null only after an empty reply, so
						// a non-null value means the last reply was decoded.
						if (show_comment != null && isPopup) {
							Intent in = new Intent(QHao.this,
									QHaoResult.class);
							Bundle dl = new Bundle();
							dl.putString("show_comment_title",
									show_comment_title);
							dl.putString("show_comment_proverb",
									show_comment_proverb);
							dl.putString("show_comment_info",
									show_comment_info);
							in.putExtras(dl);
							startActivity(in);
							isPopup = false;
							finish();
						} else if (isBackup && show_comment == null) {
							processWork();
						} else {
							Toast.makeText(QHao.this, R.string.text_data_acquisition_failure, Toast.LENGTH_LONG).show();
						}
						
					}
				});
			}

			private boolean doSomeWork() {
				try {
					doGetHttpData();
				} catch (Exception e) {
					// Exceptions from the request are printed and swallowed; the false return ends
					// the loop either way.
					e.printStackTrace();
				}
				return false;
			}
		}).start();
	}

	// 获取http数据并显示在控件上面
	private void doGetHttpData() {
		try {
			inputNum = Integer.parseInt(inputText);
		} catch (Exception e) {
			// Falls back to 0 when inputText does not parse as an int, for example an 11-digit
			// number above Integer.MAX_VALUE, whereas getDataOfItem parses the same text as a
			// long.
			inputNum = 0;
		}

		requestData = inputNum%81;
		// Layout is UserId#1#fileId#model#requestData#IMEI; with UserId "u7", model "M1", input
		// 123456 and IMEI "x" it becomes "u7#1#28#M1#12#x".
		RequestEncode_str = UserId + "#" + "1" + "#" + fileId + "#"
				+ localPhoneType + "#" + requestData + "#" + IMEI;
		
		// getBytes uses the platform default charset.
		allPostEncodeData = UtilsTools.encode(RequestEncode_str.getBytes());
		if (isBackup) {
			HTTP_URL =  urlManage_2.getURL(10);
		} else {
			HTTP_URL =  urlManage.getURL(10);
		}
		// 拼接向服务器申请返回数据的url
		postUrl = HTTP_URL + allPostEncodeData;

		// Logs the full request URL, including the encoded user and device fields.
		Print.log(Log.DEBUG, "QHao ulr", postUrl);
		httpConnection = new HttpGetConnection();

		// 返回http共鸣的数据
		 if (isCmwap) {
			 // wap方式数据连接
			 result_comment = httpConnection.conByCnwap(postUrl);
		 } else {
			 // 正常状态下网络数据
			 result_comment = httpConnection.getContentFromURL(postUrl);
		 }
		
		// A null or empty reply counts as a failure and takes the else branch.
		if (result_comment != null && !"".equals(result_comment)) {
			 // 数据的解密
			 decode_str = UtilsTools.decode(result_comment);
			 // 把获得的byte[]数组变成String
			 show_comment = new String(decode_str, 0,
			 decode_str.length);
			
			// Splits the decoded text into the three result fields, as the local path does.
			formatDisplayComment(show_comment);
		} else {
			show_comment = null;
			// 在主线路与备用线路之间切换
			if (!isBackup) {
				isBackup = true;
			} else {
				isBackup = false;
			}
		}
	}

	/**
	 * 
	 * formatDisplayComment: 处理解析完成后的字符串
	 * 
	 * @param show_comment
	 * void
	 */
	private void formatDisplayComment(String show_comment) {

		show_comment.split("/|");
		
		// Expects text of the form proverb|title|info; "A|B|C" yields proverb "A", title "B" and
		// info "C", and info keeps any later '|'. With fewer than two '|', substring throws before
		// the try below.
		int indexa = show_comment.indexOf("|");
		String proverb = show_comment.substring(0, indexa);
		int indexb = show_comment.indexOf("|",indexa+1);
		String show_comment_title = show_comment.substring(indexa+1, indexb);
		String show_comment_info = show_comment.substring(indexb+1);
		
		System.out.println(" c:"+show_comment_info);
		
		try {
			String qqHaoText = getResources().getString(R.string.qhao_text_qq_hao);
			String jiemiText = getResources().getString(R.string.qhao_text_jiemi);
			// The parameter and locals shadow the fields, so "this." is required to store into
			// them; the title wraps the raw title with two resource strings around the typed
			// number and ends with " ]".
			this.show_comment_title = qqHaoText + inputText + jiemiText + show_comment_title
					+ " ]";
			this.show_comment_proverb = getResources().getString(
					R.string.qhao_text_qhaomiyu)
					+ proverb;
			this.show_comment_info = show_comment_info;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(QHao.this, R.string.array_index_error, Toast.LENGTH_LONG).show();
		}
	}
}
