/*
 * Binds a list of string-keyed maps to cells, one cell per map, each showing an icon, a title and
 * an info line in one text color given at construction. The list is held by reference, so the
 * count follows whatever the caller's list holds when the view asks.
 */
package oms.mmc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import oms.mmc.fortunetelling_gm1.R;

public class CategoryAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> lstImageItem;
	private int itemTextColor;
	private Context context;
	public CategoryAdapter(Context context,
			ArrayList<HashMap<String, Object>> listImageItem, int itemTextColor) {
		this.mInflater = LayoutInflater.from(context);
		this.lstImageItem = listImageItem;
		this.itemTextColor = itemTextColor;
		this.context = context;
	}

	@Override
	public int getCount() {
		return lstImageItem.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled cell skips inflation, but its three child views are still looked up and
			// fully rebound below, so no stale content survives.
			convertView = mInflater.inflate(R.layout.market_category_item, null);
		}
		TextView tvTitle = (TextView) convertView.findViewById(R.id.ItemText);
		TextView tvInfo = (TextView) convertView.findViewById(R.id.info);
		ImageView appIcon = (ImageView) convertView.findViewById(R.id.ItemImage);
		
		// Each map must hold a Drawable under "icon" and Strings under "title" and "categoryInfo";
		// other types fail these casts with ClassCastException.
		appIcon.setImageDrawable((Drawable) lstImageItem.get(position).get(
				"icon"));
		tvTitle.setText((String) lstImageItem.get(position).get("title"));
		tvInfo.setText((String) lstImageItem.get(position).get("categoryInfo"));		
		
		tvTitle.setTextColor(itemTextColor);
		tvInfo.setTextColor(itemTextColor);
		

		return convertView;
	}

}
