/*
 * Lists the categories on the home tab and opens SplitCatalogue for the one tapped. Row i takes
 * its title and intro from the two string arrays at index i and its SortID from SORT_IDS[i], so
 * the arrays need at least SORT_IDS.length entries in the same order.
 */
package oms.mmc.fortunetelling;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import oms.mmc.adapter.CategoryAdapter;
import oms.mmc.fortunetelling.controller.AppPluginController;
import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.ui.base.ScrollChildActivity;

/**
 * 首页标签: 玄机分类的列表, 点一项打开该分类的 SplitCatalogue
 */
public class Index extends ScrollChildActivity {

	/** 分类的 SortID, 与 main_app_list / category_introduce 的顺序一致 */
	private static final int[] SORT_IDS = { 1, 2, 3, 5, 6, 7, 8 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		// 启动时扫描一次本应用的插件
		new AppPluginController(this);

		final String[] titles = getResources().getStringArray(R.array.main_app_list);
		String[] infos = getResources().getStringArray(R.array.category_introduce);
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// Builds one row per SortID; an array shorter than seven entries throws here.
		for (int i = 0; i < SORT_IDS.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			// Each row gets the same bt_category icon.
			item.put("icon", getResources().getDrawable(R.drawable.bt_category));
			item.put("title", titles[i]);
			item.put("categoryInfo", infos[i]);
			list.add(item);
		}
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new CategoryAdapter(this, list, Color.BLACK));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Index.this, SplitCatalogue.class);
				// Position maps straight to the id, so position 3 sends SortID 5: id 4 is not in
				// the table.
				intent.putExtra("SortID", SORT_IDS[position]);
				intent.putExtra("title", titles[position]);
				startActivity(intent);
			}
		});
	}
}
