/*
 * Shows the plugins of one category in a grid and launches the one tapped. onCreate copies each
 * row of PlugDataProvider's category cursor into a display map and a PlugAppInfo. It then hands
 * the maps to ShowAppGridViewAdapter through its static mList before building the adapter. The
 * click listener maps the grid position back into plugApps.
 */
package oms.mmc.fortunetelling;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oms.mmc.adapter.ShowAppGridViewAdapter;
import oms.mmc.database.PlugDataProvider;
import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.model.PlugAppInfo;
import oms.mmc.ui.base.ThemeControlActivity;

/**
 * 应用市场：列出 "classId" 分类的插件，点击打开
 */
public class AppMarketMain extends ThemeControlActivity {
	/**
	 * Index-aligned with the map list given to the adapter, so a grid position picks the matching
	 * plugin.
	 */
	private List<PlugAppInfo> plugApps = new ArrayList<PlugAppInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_market_main);

		// The extra must be present and hold a decimal string; a missing extra or a non-number
		// throws here.
		int classId = Integer.parseInt(getIntent().getExtras().getString("classId"));
		PackageManager pm = getPackageManager();
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		Cursor cursor = PlugDataProvider.getCursorByCategory(this, classId);
		while (cursor.moveToNext()) {
			PlugAppInfo appInfo = PlugDataProvider.cursorToPlugAppInfo(cursor);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("AppName", appInfo.getName());
			map.put("PackageName", appInfo.getPackeageName());
			try {
				map.put(ShowAppGridViewAdapter.PLUG_ICON, pm.getApplicationIcon(appInfo.getPackeageName()));
			} catch (PackageManager.NameNotFoundException e) {
				// A plugin recorded in the table but no longer installed gets the app's own icon
				// instead of failing.
				map.put(ShowAppGridViewAdapter.PLUG_ICON, getResources().getDrawable(R.drawable.icon));
			}
			list.add(map);
			plugApps.add(appInfo);
		}
		// The cursor can close now because every row has already been copied.
		cursor.close();
		// Set before the adapter is built, since the adapter is given only the classId and reads
		// the list from this static field.
		ShowAppGridViewAdapter.mList = list;

		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(new ShowAppGridViewAdapter(this, classId));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PlugAppInfo appInfo = plugApps.get(position);
				Intent intent;
				// A plugin without a stored activity is opened through its package's launch
				// intent. Otherwise the named activity is started directly.
				if (appInfo.getLaunchActivity() == null) {
					intent = getPackageManager().getLaunchIntentForPackage(appInfo.getPackeageName());
				} else {
					intent = new Intent();
					intent.setClassName(appInfo.getPackeageName(), appInfo.getLaunchActivity());
				}
				startActivity(intent);
			}
		});
	}

	@Override
	public void setTitleViewOrText(TextView titleTextView) {
		titleTextView.setText(R.string.app_market);
	}
}
