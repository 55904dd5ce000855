/*
 * Lists the plug-in apps of one category read from a database cursor, followed by two built-in
 * entries for a web page and a random pick. Icons are cached in memory and, when missing, loaded
 * on worker threads. A content observer on the current cursor reruns the query whenever its data
 * changes, rebuilding the list and notifying the view. Cells are skinned with a background and
 * text color read from a theme ini file. onDestroy unregisters the observer and closes the cursor.
 */
package oms.mmc.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oms.mmc.database.PlugDataProvider;
import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.model.PlugAppInfo;
import oms.mmc.util.IniReader;
import oms.mmc.util.ZiWeiUtil;

public class SplitPlugAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Shared between the UI thread and LoadIcon threads, hence the synchronized wrapper; its keys
	 * come from getIconKey.
	 */
	private Map<String, Drawable> iconMap = Collections.synchronizedMap(new HashMap<String, Drawable>());
	private Handler mHandler;
	private int sortId;

	PlugAppInfo webVAppInfo;
	PlugAppInfo moreAppInfo;
	PlugAppInfo randomAPP;
	private List<PlugAppInfo> mListPlugApp;
	public static final String RandomAPP = "oms.mmc.util.RandomApp";
	public static final String AppPkgName = "oms.mmc.fortunetelling.AppMarketMain";
	public static final String WebPkgName = "oms.mmc.fortunetelling.MyWebView";

	private LayoutInflater layoutInflater;
	private static final String APP_NAME = "AppName";
	public static final String ICON = "icon";
	public static final String PLUG_ICON = "plugIcon";
	public static final String TITLE = "title";
	private static final String PACKAGE_NAME = "PackageName";
	public Cursor mCursor; 

	public SplitPlugAdapter(int sortId, Context context, Handler mHandler) {
		this.sortId = sortId;
		this.mHandler = mHandler;
		mContext = context;
		mListPlugApp = new ArrayList<PlugAppInfo>();
		// intData must run before startQuery, which appends webVAppInfo and randomAPP to the list;
		// in the other order it would append nulls.
		intData();
		startQuery();
		layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// isSkinChange is read once here. When true, every getView call rereads the theme files.
		skinSP = context.getSharedPreferences("Skin", Context.MODE_PRIVATE);
		isSkinChange = skinSP.getBoolean("isSkinChange", false);
	}
	
	private final static String PACKAGE_NAME_ZIWEI = "oms.mmc.fortunetelling.independent.ziwei.MainActivity";
	public final static String PACKAGE_NAME_FUYUN = "oms.mmc.fu.HomeActivity";
	/**
	 * The Handler binds to the constructing thread's looper, so onChange, and the requery it
	 * triggers, run on that thread.
	 */
	ContentObserver mDBContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
        	startQuery();

        }
    };

	private void startQuery() {
		// The new cursor replaces the old one before any rows are read, so the old cursor is
		// closed and stops notifying.
		Cursor cursor= PlugDataProvider.getCursorByCategory(mContext, sortId);
		registerCursor(cursor);
		mListPlugApp.clear();
		// An empty cursor leaves the list cleared with no extra entries.
		if (cursor.moveToFirst()) {
			int count = cursor.getCount();
			if (count > 0) {
				PackageManager pm = mContext.getPackageManager();
				Intent intentZiWei = pm.getLaunchIntentForPackage(ZiWeiUtil.ZIWEI_PLUG_PACKAGE);
				// The cursor advances in both branches, so each of the count rows is read exactly
				// once, whether it is kept or skipped.
				for (int i = 0; i < count; i++) {
					PlugAppInfo appInfo = PlugDataProvider.cursorToPlugAppInfo(cursor);
					// Skip the built-in ZiWei entry when the standalone ZiWei plugin is installed
					if (sortId == 5 && intentZiWei != null && PACKAGE_NAME_ZIWEI.equals(appInfo.getLaunchActivity())) {
						cursor.moveToNext();
					}else {
						mListPlugApp.add(appInfo);	
						cursor.moveToNext();
					}
				}
				// The two built-in entries go last, and only when the cursor has rows. Example:
				// with 4 rows, one of them the skipped ZiWei entry, the list holds 3 plugins plus
				// the web and random entries, 5 items in all.
				mListPlugApp.add(webVAppInfo);
				mListPlugApp.add(randomAPP);
			}
		}
		notifyDataSetChanged();
	}
	
	 private void registerCursor(Cursor cursor) {
	        // Unregisters and closes the previous cursor before adopting the new one. Passing
	        // null, as onDestroy does, only releases the current cursor.
	        if (mCursor != null) {
	        	mCursor.unregisterContentObserver(mDBContentObserver);
	        	mCursor.close();
	        }
	        mCursor = cursor;
	        if (mCursor != null) {
	        	mCursor.registerContentObserver(mDBContentObserver);
	        }
	    }
	 
	public void onDestroy() {
		registerCursor(null);
	}
	
	public void intData() {
		Resources re = mContext.getResources();
		Drawable webIcon = re.getDrawable(R.drawable.logo_more_info);
		Drawable moreApp = re.getDrawable(R.drawable.more_logo);
		Drawable random = re.getDrawable(R.drawable.suibiankan);
		
		// Pre-caches icons under the same keys getView computes, so the built-in entries never
		// start a background load.
		iconMap.put(getIconKey(mContext.getPackageName(), WebPkgName),
				webIcon);
		iconMap.put(getIconKey(mContext.getPackageName(), AppPkgName),
				moreApp);
		iconMap.put(getIconKey(mContext.getPackageName(), RandomAPP),
				random);
		
		webVAppInfo = new PlugAppInfo();
		webVAppInfo.setLaunchActivity(WebPkgName);
		webVAppInfo.setName(mContext.getString(R.string.goweb));
		webVAppInfo.setPackeageName(mContext.getPackageName());

		randomAPP = new PlugAppInfo();
		randomAPP.setLaunchActivity(RandomAPP);
		randomAPP.setName(mContext.getString(R.string.casual_haveALook));
		randomAPP.setPackeageName(mContext.getPackageName());
	}

	@Override
	public int getCount() {
		return mListPlugApp.size();
	}

	@Override
	public Object getItem(int position) {
		return mListPlugApp.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mListPlugApp.get(position).getId();
	}
	
	private Drawable iconBgDrawable;
	private int textColor;
	private boolean isSkinChange;
	private SharedPreferences skinSP;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.show_app_list_item,
					null);
		}

		TextView tvTitle = (TextView) convertView.findViewById(R.id.appName);
		ImageView appIcon = (ImageView) convertView
				.findViewById(R.id.iconplupin);
		PlugAppInfo appInfo = mListPlugApp.get(position);
		tvTitle.setText(appInfo.getName());
		String iconKey = getIconKey(appInfo.getPackeageName(),
				appInfo.getLaunchActivity());
		Drawable icon = iconMap.get(iconKey);
		// A cache miss clears the image, so a recycled cell doesn't show another entry's icon, and
		// starts a LoadIcon thread. Each bind of that entry starts another thread until its icon
		// is stored.
		if (icon == null) {
			appIcon.setImageDrawable(null);
			new LoadIcon(position).start();
		} else {
			appIcon.setImageDrawable(icon);
		}

		String packageName = mContext.getPackageName();
		SharedPreferences skinSP = mContext.getSharedPreferences("Skin", Context.MODE_PRIVATE);
		String fileName = skinSP.getString("skinIni", "common.ini");
		String themePatchName = skinSP.getString("skinName", "common");
	
		try {
			// Loads the background and text color on the first bind and reuses them afterwards,
			// unless isSkinChange forces a reload. The ini is read from
			// /data/data/<package>/FortuneTelling/theme/<skinIni>, which defaults to common.ini.
			if(iconBgDrawable==null||isSkinChange){
				IniReader iniReader = new IniReader("/data/data/"+packageName+"/FortuneTelling/theme/"+fileName);
				
				String picName = iniReader.getValue("Index", "icon_bg");
	
				iconBgDrawable = Drawable.createFromPath("/data/data/"+packageName+"/FortuneTelling/theme/"+themePatchName+"/"+picName);
				// Only IOException is caught, so a non-numeric itemTextColor throws
				// NumberFormatException out of getView.
				textColor = Integer.valueOf(iniReader.getValue("Index", "itemTextColor"));
			}
			appIcon.setBackgroundDrawable(iconBgDrawable);
			tvTitle.setTextColor(textColor);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Resolves one entry's icon off the UI thread and stores it in iconMap. It then sends message
	 * 0 to the handler passed to the adapter's constructor.
	 */
	class LoadIcon extends Thread {
		int postion;
		PlugAppInfo plug;

		public LoadIcon(int postion) {
			this.postion = postion;
			// The entry is captured in the constructor on the caller's thread, so a later requery
			// that rebuilds the list doesn't change which entry this thread loads.
			plug = mListPlugApp.get(postion);
		}

		@Override
		public void run() {
			PackageManager pm = mContext.getPackageManager();
			String packageName = plug.getPackeageName();
			String lauchActivity = plug.getLaunchActivity();
			Drawable drawable = null;
			Intent intent = new Intent();
			if(lauchActivity !=null){
				System.out.println(plug.getLaunchActivity());
				intent.setClassName(packageName, plug.getLaunchActivity());
				// resolveActivity returns null when no activity matches. The NullPointerException
				// from loadIcon is then caught below, and the fallback icon is used.
				ResolveInfo info = pm.resolveActivity(intent, 0);
				try {
					drawable = info.loadIcon(pm);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				try {
					// Entries without a launch activity use the icon of the whole application
					// package.
					drawable = pm.getApplicationIcon(packageName);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			
			// Any failed lookup falls back to R.drawable.icon, so every finished thread stores a
			// drawable.
			if (drawable == null) {
				drawable = mContext.getResources().getDrawable(R.drawable.icon);
			}
			// Stored under the same key getView computes, so the next bind of this entry hits the
			// cache.
			iconMap.put(getIconKey(packageName, lauchActivity), drawable);
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Joins package and activity with "+": ("a.b", "a.b.Main") gives "a.b+a.b.Main", and a null
	 * activity leaves just "a.b".
	 */
	private String getIconKey(String pkg, String ac) {
		String key = pkg;
		if (ac != null) {
			 key = key+"+"+ac; 
		}

		return key;
	}
}
