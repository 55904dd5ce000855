/*
 * Feeds a gallery of news entries that appears endless. The reported count is Integer.MAX_VALUE
 * and every position is folded back into the real list by modulo, so scrolling cycles through the
 * same items. The list must be non-empty, since the modulo divides by its size.
 */
package oms.mmc.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.model.NewsInfo;

public class NewsGallery extends BaseAdapter {
	private Context mContext;
	private List<NewsInfo> newsInfoList;
	LayoutInflater mInflater;
	int mGalleryItemBackground;

	public NewsGallery(Context context, List<NewsInfo> newsInfoList) {
		mContext = context;
		this.newsInfoList = newsInfoList;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Reads the resource id of the first attribute in the Gallery styleable, falling back to 0
		// when it is unset. recycle hands the TypedArray back for reuse and must come after the
		// read.
		TypedArray typedArray = mContext.obtainStyledAttributes(R.styleable.Gallery);

		mGalleryItemBackground = typedArray.getResourceId(0, 0);

		typedArray.recycle();
	}
	
	// Wraps the position so the gallery scrolls endlessly
	private int getIndex(int position) {
		return position % newsInfoList.size();
	}

	public int getCount() {
		return Integer.MAX_VALUE;
	}

	public NewsInfo getItem(int position) {
		return newsInfoList.get(getIndex(position));
	}

	public long getItemId(int position) {
		return getIndex(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		position = getIndex(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.news_list_item, null);
		}

		TextView newsTitle = (TextView) convertView.findViewById(R.id.newsTitle);
		TextView newsNo = (TextView) convertView.findViewById(R.id.newsNo);
		ImageView appIcon = (ImageView) convertView.findViewById(R.id.icon);

		newsTitle.setText(newsInfoList.get(position).getTitle());
		appIcon.setImageDrawable(newsInfoList.get(position).getPhoto());
		// The number shown is the wrapped, one-based index: with three items, position 7 maps to 7
		// % 3 = 1 and shows "2".
		newsNo.setText(String.valueOf(position + 1));

		return convertView;
	}

}
