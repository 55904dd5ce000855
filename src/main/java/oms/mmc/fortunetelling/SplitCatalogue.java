/*
 * Shows the plugins of one category in a grid, above a gallery of users who played, both keyed by
 * the "SortID" extra, and launches whatever is tapped. The adapter is given mHandler, and a
 * message with what 0 refreshes the grid. A grid tap picks its launch path from the entry's launch
 * activity. With none, the app is started by its package. Four listed package names are launched
 * directly, or a download prompt is shown if they are missing. Any other value is an explicit
 * class, with extras added for the web view and market screens. Back opens a home screen chosen by
 * the SDK level.
 */
package oms.mmc.fortunetelling;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import oms.mmc.adapter.SplitPlugAdapter;
import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.model.PlugAppInfo;
import oms.mmc.ui.base.ThemeControlActivity;
import oms.mmc.util.Info_PopupUtil;
import oms.mmc.util.MMCUtil;
import oms.mmc.util.Print;
import oms.mmc.util.RandomApp;
import oms.mmc.util.SnsWhoPlayAysn;

public class SplitCatalogue extends ThemeControlActivity {
	/**
	 * From the "SortID" extra. It selects the adapter data, the gallery query, the info popup
	 * index and the web view extras.
	 */
	private int sortId;
	private String titleText;
	private GridView mGridView;
	private SplitPlugAdapter plugAdapter;
	private SnsWhoPlayAysn whoPlay;
	private Gallery whoPlayGallery;

	/**
	 * Made on the main thread. Only what 0 is acted on; any other message is ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				plugAdapter.notifyDataSetChanged();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.split_catalogue);

		// The starting intent must carry extras. A missing "SortID" reads as 0.
		Bundle bundle = this.getIntent().getExtras();
		sortId = bundle.getInt("SortID");
		titleText = bundle.getString("title");
		Print.log(Log.DEBUG, "titleText:", titleText); 
		mGridView = (GridView) findViewById(R.id.gridview);
		plugAdapter = new SplitPlugAdapter(sortId, this, mHandler);
		mGridView.setAdapter(plugAdapter);

		whoPlayGallery = (Gallery)findViewById(R.id.gallery);
		whoPlay = new SnsWhoPlayAysn(this, String.valueOf(sortId), whoPlayGallery);
		whoPlayGallery.setSelection(5); 
		whoPlayGallery.setGravity(Gravity.START);
		whoPlayGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// position indexes the static userIds array from SnsWhoPlayAysn. The chosen user
				// name opens that user's profile page.
				goToInfomationPage(SnsWhoPlayAysn.userIds[position]);
			}
		});

		findViewById(R.id.close_whoplay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.con_whoplay).setVisibility(View.GONE);
			}
		});

		
		dealInfo();
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PlugAppInfo appInfo = (PlugAppInfo) plugAdapter.getItem(position);
				String launch = appInfo.getLaunchActivity();
				Intent intent;
				try {
					intent = new Intent();
					// No launch activity means a separately installed app.
					// getLaunchIntentForPackage returns null when it is not installed, and the
					// startActivity below then fails into the catch.
					if (launch == null) {
						 
						PackageManager packageManager = SplitCatalogue.this
						.getPackageManager();
						intent = packageManager
						.getLaunchIntentForPackage(appInfo
								.getPackeageName());
					} else {
						
					// These four values are package names, not class names. An installed one is
					// launched at once, a missing one gets the download dialog, and return skips
					// the rest.
					if (launch.equals("oms.mmc.fortunetelling.gmpay.fu")||launch.equals("oms.mmc.fortunetelling.measuringtools.gmpay.nametest")||launch.equals("oms.mmc.fortunetelling.gmpay.lingdongziwei2")||launch.equals("oms.mmc.fortunetelling_gmpay.hexagramssign.qifumingdeng")){
						 PackageManager pm = SplitCatalogue.this.getPackageManager();  
		                 Intent in = pm.getLaunchIntentForPackage(launch);
		                 if(in!=null){
		                	 startActivity(in);
		                 }else{
		                 ShowDialog(launch);
		                 }
		                 return;
						
					 }else{
						 // Any other value is taken as a class name resolved in this app's
						 // context.
						 intent.setClassName(SplitCatalogue.this, appInfo
								.getLaunchActivity());
					 }
				}

				// Web view extras depend on the category. For example, sortId 6 sends the same
				// "zb"/"6" as 1, 3 sends no "sort", and 4 or any unlisted id sends nothing.
				if ("oms.mmc.fortunetelling.MyWebView".equals(launch)) {
					Bundle bundle = new Bundle();
					switch (sortId) {
					case 2:
						 bundle.putString("gotoweb", "1");
						 bundle.putString("sort", "ml");
						 bundle.putString("goinfo", "7");
						 intent.putExtras(bundle);
						break;
					case 3:
						bundle.putString("gotoweb", "1");
						bundle.putString("goinfo", "15");
						intent.putExtras(bundle);
						break;
     				case 8:
     					 bundle.putString("gotoweb", "1");
						 bundle.putString("sort", "xz");
						 bundle.putString("goinfo", "12");
						 intent.putExtras(bundle);
					     break;
					case 1:
					case 6:
						 bundle.putString("gotoweb", "1");
						 bundle.putString("sort", "zb");
						 bundle.putString("goinfo", "6");
						 intent.putExtras(bundle);
					    break;
					case 5:
						 bundle.putString("gotoweb", "1");
						 bundle.putString("sort", "ml");
						 bundle.putString("goinfo", "10");

						intent.putExtras(bundle);
						break;
					case 7:
						 bundle.putString("gotoweb", "1");
						 bundle.putString("sort", "cs");
						 bundle.putString("goinfo", "5");
						intent.putExtras(bundle);
						break;
					}
				} else if ("oms.mmc.util.RandomApp".equals(launch)) {
					// Replaces the intent built above with one from RandomApp, so setClassName has
					// no effect here.
					intent = new RandomApp(SplitCatalogue.this).getRandomIntent();
				} else if ("oms.mmc.fortunetelling.AppMarketMain".equals(launch)) {
					Bundle bundle = new Bundle();
					bundle.putString("classId", String.valueOf(sortId));
					intent.putExtras(bundle);
				} 
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(SplitCatalogue.this, R.string.app_market_not_install, Toast.LENGTH_SHORT).show();
			}
		}
	});

		
	}

	/**
	 * Confirm passes the package name to MMCUtil.goMark. Cancel only closes the dialog.
	 */
	private void ShowDialog(final String packageName){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.oms_mmc_tips);
		builder.setMessage(R.string.isdownloadziwei);
		builder.setPositiveButton(R.string.oms_mmc_confirm, new DialogInterface.OnClickListener() {		
			public void onClick(DialogInterface dialog, int which) {
				MMCUtil.goMark(SplitCatalogue.this, packageName);
				}
		});
		builder.setNegativeButton(R.string.oms_mmc_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.show();	
	}
	
	private void dealInfo() {
        System.out.println("sortId is   " + sortId);
        // Maps sortId to a popup index. Ids 1 to 3 lose 1 and 5 to 8 lose 2, so 7 becomes 5. Id 4
        // and any other id pass through unchanged.
        int indexOfInfo = sortId;
        if (indexOfInfo == 1 || indexOfInfo == 2 || indexOfInfo == 3) {
            indexOfInfo--;
        }else if (indexOfInfo == 5 || indexOfInfo == 6 || indexOfInfo == 7 || indexOfInfo == 8){
            indexOfInfo -= 2;
        }
        new Info_PopupUtil().invoke(this, indexOfInfo, 1);
    }
	
	private void goToInfomationPage(String userName){
		 Intent intent = new Intent(this, SnsShowUserInfo.class);
		 Bundle bundle = new Bundle();
		 bundle.putString("UserName", userName); 
		 intent.putExtras(bundle);
		 startActivity(intent);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent  ; 	
			// Build.VERSION.SDK holds the API level as a string. Level 3 goes to FortuneTelling2,
			// and all others go to FortuneTelling.
			int sdkVersion = Integer.valueOf(Build.VERSION.SDK);
			Log.v("sdkVersion",String.valueOf(sdkVersion));
			if(sdkVersion==3){
			 intent = new Intent(this,FortuneTelling2.class);

			}else{
				 intent = new Intent(this,FortuneTelling.class);
			}
			startActivity(intent);
			finish();
		}
		// Returns false for every key and never calls the superclass, so only the back key is
		// handled here.
		return false;
	}
	
	@Override
	public void setTitleViewOrText(TextView titleTextView) {
		// Reads the same "title" extra that onCreate stores in titleText.
		titleTextView.setText(this.getIntent().getExtras().getString("title"));
	}
}
