/*
 * Runs as a started service that decrypts an operation string from the start intent's "key" extra
 * and carries out the matching action with the intent's extras. It keeps the extras in shareBundle
 * for that dispatch. The actions include showing the share dialog, a grade dialog, the web view, a
 * random app or the market, saving tag data, or calling a plugin class in another package by
 * reflection. showShare builds the share chooser inside a TrendsActivitiy-hosted task, and the
 * email and SMS options write the composed text back under "content". sendTrends separately posts
 * that "content" with the stored user name through GetData.
 */
package oms.mmc.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import jason.application.component.TrendsActivitiy;
import jason.application.component.TrendsService;

import java.lang.reflect.Method;

import oms.mmc.database.FortunetellingDbAdapter;
import oms.mmc.encryption.CertificateVerify;
import oms.mmc.fortunetelling.AppMarket2;
import oms.mmc.fortunetelling.AppMarketMain;
import oms.mmc.fortunetelling.MyWebView;
import oms.mmc.fortunetelling.SinaShareActivity;
import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.thirdLogin.TententShuoShou;
import oms.mmc.util.DataDealWith;
import oms.mmc.util.EnterUtil;
import oms.mmc.util.FontConversion;
import oms.mmc.util.GetData;
import oms.mmc.util.GradeManager;
import oms.mmc.util.RandomApp;
import oms.mmc.util.SDec;
import oms.mmc.util.URLManage;

/**
 * 分享打开的服务类
 *
 */

public class ShareService extends Service{
	
	/**
	 * Holds the extras of the latest start intent, which every branch of shareOperate reads; each
	 * onStart overwrites it.
	 */
	private Bundle shareBundle;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onStart(Intent intent, int startId) {
		// If the "key" byte array is absent or SDec.decrypt fails, the catch stops the service
		// before any dispatch.
		shareBundle = intent.getExtras();
		String opStr = null;
		try{
			opStr = SDec.decrypt(shareBundle.getByteArray("key"), this);
		}catch(Exception e){
			e.printStackTrace();
			stopSelf();
			return;
		}
			
		shareOperate(opStr,intent);
		
		// Every start schedules stopSelf() eight seconds later, whatever the branch did, so
		// started dialogs and activities must not rely on the service staying alive.
		new Thread(){
			public void run() {
				try {
					Thread.sleep(8000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				stopSelf();
			}
		}.start();
	}
	
	
	/**
	 * Chooses the action by exact, case-sensitive comparison with fixed phrases; an unmatched
	 * string does nothing.
	 */
	private void shareOperate(String str,Intent sharetIntent){
		if(str.equals("Share My fortune to WeiBo")){
			
			
			showShare(this, shareBundle);
			
		}else if(str.equals("grade for this plug")){
			GradeManager gradeManager = new GradeManager(this,shareBundle);
			gradeManager.showGradeDialog();
		}else if(str.equals("Show LingJiMiaoXun for me")){
			Intent in = new Intent();
			in.putExtras(shareBundle);
			// Activities launched from a Service context need FLAG_ACTIVITY_NEW_TASK, so every
			// startActivity here adds it.
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			in.setClass(this, MyWebView.class);
			startActivity(in);
		}else if(str.equals("Random open a App for me")){
			RandomApp ra = new RandomApp(this);
			Intent rin = ra.getRandomIntent();
			rin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(rin);;
		}else if(str.equals("Open AppMarket for me")){
			Intent in;
			// Build.VERSION.SDK is a string, so it is parsed before the comparison; only API level
			// 3 (CUPCAKE) gets AppMarket2.
			if (Integer.valueOf(Build.VERSION.SDK) == Build.VERSION_CODES.CUPCAKE) {
				in = new Intent(this, AppMarket2.class);
			} else {
				in = new Intent(this, AppMarketMain.class);
			}
			in.putExtras(shareBundle);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(in);
		}else if(str.equals("Save data of My tag to My LJ")){
			DataDealWith ddw = new DataDealWith(this);
			ddw.saveDagData(shareBundle.getInt("tagId"),shareBundle.getInt("fileId"));
		}else if(str.equals("Invoking plug function")){
			try{
				// The target package must pass CertificateVerify first; on failure the branch
				// returns silently and no foreign code is loaded.
				if(!CertificateVerify.verify(this, shareBundle.getString("packageName")))return;
				// The two flags are distinct bits, so adding them equals OR-ing them;
				// CONTEXT_INCLUDE_CODE is what lets the class loader below load that package's
				// classes.
				Context otherAppsContext = createPackageContext(shareBundle.getString("packageName"), CONTEXT_IGNORE_SECURITY + CONTEXT_INCLUDE_CODE);
				// Without a "className" extra, the fixed OmnipotentPort class name is used.
				Class clazz = otherAppsContext.getClassLoader().loadClass(shareBundle.getString("className")==null?
																							"jason.base.plug.util.OmnipotentPort":shareBundle.getString("className"));
				Object other = clazz.newInstance();
				Class[] partypes = new Class[2];
				partypes[0] = Context.class;
				partypes[1] = Intent.class;
				// The loaded class needs a public no-argument constructor and a public
				// onCalled(Context, Intent); otherwise the exception is only printed.
				Method method = clazz.getMethod("onCalled", partypes);
				// The plugin receives a copy of the start intent, so changes it makes to the copy
				// do not touch the original.
				Intent intent = (Intent) sharetIntent.clone();
				method.invoke(other, this, intent);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		
	}
	
	/**
	 * 分享给蜘蛛动态
	 * @param context
	 * @return 服务器返回的字符串，未登录或找不到对应玄机时返回空字符串
	 * 
	 */
	public static String sendTrends(Context context,Bundle shareBundle){
		String strUserName = context.getSharedPreferences(
				"UserInfo", Context.MODE_PRIVATE).getString("UserName", "");
		String result = "";
		// An empty or missing stored "UserName" skips the whole request and returns "".
		if (strUserName != null && !strUserName.equals("")) {
			String packageName = shareBundle.getString("packageName");
			String pluginName = shareBundle.getString("pluginName");
			String content = shareBundle.getString("content");
			
			
			// Without both names, the sender is identified by scanning activated apps for one
			// whose name appears in the content.
			if(packageName == null || pluginName == null){//表示该产生该分享数据的不是本程序中的某个玄机
				FortunetellingDbAdapter fDb = new FortunetellingDbAdapter(context);
				fDb.open();
				Cursor aal = fDb.getAllActivateList();

				while (aal.moveToNext()) {
					String appName = aal.getString(aal
							.getColumnIndexOrThrow("AppName"));
					
					// Each name is tried first in simplified, then in traditional form; the first
					// app that matches in either form wins and ends the loop.
					appName = FontConversion.complToSimple(appName);
					
					if(!content.contains(appName)){
						appName = FontConversion.simpleToCompl(appName);
						if(!content.contains(appName)){
							continue;
						}
					}
					packageName = aal.getString(aal
							.getColumnIndexOrThrow("PackageName"));
					
					// The stored plugin name follows URLManage.isTD(): traditional form when true,
					// simplified otherwise.
					if(new URLManage(context).isTD())
						pluginName = FontConversion.simpleToCompl(appName);
					else
						pluginName = FontConversion.complToSimple(appName);
					break;
				}
				aal.close();
				fDb.close();
				// If no activated app matched, no request is sent and "" is returned.
				if(packageName == null || pluginName == null)
					return result;
			}
			

			GetData gd = new GetData(context);
			// Fields are joined with "#" and the content is cut to 500 characters; for example,
			// 800 characters of content send only the first 500.
			result = gd.doGetData(strUserName + "#"
					+ packageName + "#"
					+ pluginName + "#"
					+ content.substring(0, content.length() > 500 ? 500
							: content.length()), 67, 0);
		}
		return result;
	}
	
	
	
	
	public static void showShare(final Context context,final Bundle shareBundle){
		
		// EnterUtil.SaveBitmap is only called when the caller is an Activity; option four later
		// attaches the file at EnterUtil.ShareFileName.
		if(context instanceof Activity){
			EnterUtil.SaveBitmap((Activity)context);
		}
		
		TrendsService.TaskOperate<Activity> tto = new TrendsService.TaskOperate<Activity>(){
			
			String share_str = shareBundle.getString("weiboText");
			String share_tit = shareBundle.getString("shareTitle");
			{
				// Missing title or text become "", so the concatenations and equals checks below
				// never meet null.
				if(share_tit==null)share_tit="";
				if(share_str==null)share_str="";
			}
				
			
			public <F> F frOperate(final Activity ob){

				ob.requestWindowFeature(Window.FEATURE_NO_TITLE);
				ob.setContentView(R.layout.activity_dialog_share);
				
				Button Cancel = (Button)ob.findViewById(R.id.cancel);
				Cancel.setOnClickListener(new View.OnClickListener() {		
					public void onClick(View v) {
						ob.finish();
					}
				});
				final String[] strs = ob.getResources().getStringArray(R.array.sina_share);
				int[] intshares = shareBundle.getIntArray("shareSort");
				String[] shareItem = strs;
				// "shareSort" picks and orders items by index into the sina_share array; for
				// example {2,0} shows only strs[2] then strs[0].
				if(intshares != null){
					shareItem = new String[intshares.length];
					for (int i = 0; i < intshares.length; i++) {
						shareItem[i] = strs[intshares[i]];
					}
				}
				
				ListView listView = (ListView)ob.findViewById(R.id.dialog_item);
				listView.setAdapter(new ArrayAdapter(ob,android.R.layout.simple_expandable_list_item_1, shareItem));
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@SuppressWarnings("unchecked")
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						ArrayAdapter<String> aad = (ArrayAdapter<String>)parent.getAdapter();
						String str = aad.getItem(position).toString();
						   // The clicked item is matched by its text against strs, so a reordered
						   // list still reaches the right branch.
						   if(str.equals(strs[0])){
							   Intent mEmailIntent = new Intent(Intent.ACTION_SEND);
								/* 设置文字格式 */
								mEmailIntent.setType("plain/text");
								/* 设置对方邮件地址 */
								String[] strEmailReciver = new String[] { "" };
								String[] strEmailCc = new String[]{""};
								mEmailIntent.putExtra(Intent.EXTRA_EMAIL, strEmailReciver);
								mEmailIntent.putExtra(Intent.EXTRA_CC, strEmailCc);
								/* 设置主题 */
								mEmailIntent.putExtra(Intent.EXTRA_SUBJECT, share_tit);
								/* 设置邮件文本内容 */
								mEmailIntent.putExtra(Intent.EXTRA_TEXT, share_str
										+ "\n\n" + ob.getResources().getString(R.string.share_text_lingjimaoshuan));
								ob.startActivity(Intent.createChooser(mEmailIntent,
										ob.getResources().getString(R.string.share_email_sending)));
								
								// Records the shared text under "content" in the shared bundle,
								// the key sendTrends reads.
								shareBundle.putString("content",share_tit+"-\n"+share_str);
						  } else if(str.equals(strs[1])){
							  // The "-\n" separator is added only for a non-empty title, so an
							  // untitled share does not start with a stray dash.
							  if(!share_tit.equals("")){
								  share_tit+="-\n";
							  }
							  Intent mIntent = new Intent(ob, SinaShareActivity.class);
							  Bundle mBundle = new Bundle();
							  mBundle.putString("title", share_tit);
							  mIntent.putExtras(mBundle);

							  ob.startActivity(mIntent);
						  } else if(str.equals(strs[2])){
							  Intent it = new Intent(Intent.ACTION_VIEW);
							  if(!share_tit.equals("")){
								  share_tit+="-\n";
							  }
							  String smsBody = share_tit
								+ share_str
								+ "\n\n" + ob.getResources().getString(R.string.lingjimiaosuan_more);
							  it.putExtra("sms_body", smsBody);
							  // 设置为短信类型
							  it.setType("vnd.android-dir/mms-sms");
							  ob.startActivity(it);
							  shareBundle.putString("content",share_tit+share_str);
						  } else if(str.equals(strs[3])){
							  Intent mEmailIntent = new Intent(Intent.ACTION_SEND);
								/* 设置主题 */
								mEmailIntent.putExtra(Intent.EXTRA_SUBJECT, share_tit);
								/* 设置邮件文本内容 */
								mEmailIntent.putExtra(Intent.EXTRA_TEXT, share_str
										+ "\n\n" + ob.getResources().getString(R.string.lingjimiaosuan_downLoad));
								
								
								//set short message
								mEmailIntent.putExtra("sms_body", share_str
										+ "\n\n" + ob.getResources().getString(R.string.lingjimiaosuan_downLoad));
								
								// Attaches the saved image file as the stream, sent with an image
								// MIME type.
								mEmailIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://"+EnterUtil.ShareFileName));
								mEmailIntent.setType("image/*");
								
								ob.startActivity(mEmailIntent);
						  } else if(str.equals(strs[4])){
							  
							  // Prefers the caller's context when it is an Activity, falling back
							  // to the hosting dialog activity.
							  new TententShuoShou(context instanceof Activity ? context : ob);
							  
						  }
						   // Every branch, even one that did nothing, closes the dialog activity
						   // after a click.
						   ob.finish();					   
					}
				});

				return null;
			}	
		};	
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
		// context such as this service, so the intent taken from the task gets that flag before
		// the task is posted.
		Intent intent = (Intent)tto.getData("intent");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		TrendsActivitiy.post(context, tto);
	}

}
