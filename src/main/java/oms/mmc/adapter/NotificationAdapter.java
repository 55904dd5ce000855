/*
 * Lists notification entries, each row showing the text and its creation time formatted by
 * EnterUtil. The constructor keeps the list in the order given, while setNotificationInfos also
 * sorts it, so row order depends on which path supplied the list.
 */
package oms.mmc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.model.NotificationInfo;
import oms.mmc.util.EnterUtil;

/*
 *   通知中心适配
 */
public class NotificationAdapter extends BaseAdapter{

	
	public ArrayList<NotificationInfo> getNotificationInfos() {
		return notificationInfos;
	}

	public void setNotificationInfos(ArrayList<NotificationInfo> notificationInfos) {
		this.notificationInfos = notificationInfos;
		// A null list is stored without sorting; getCount then throws NullPointerException if the
		// view asks before a list is set.
		if (this.notificationInfos != null) {
			// Sort by creation time, oldest first
			 Comparator<NotificationInfo> com = new Comparator<NotificationInfo>() {

				@Override
				public int compare(NotificationInfo lhs, NotificationInfo rhs) {
					Log.i("Comparator", " Comparator");
					// Orders ascending by createAt, with equal times comparing as 0: times 5 and 3
					// put the 3 first. Collections.sort reorders the caller's list in place and
					// keeps tied entries in their prior order.
					return lhs.getCreateAt() < rhs.getCreateAt() ? -1
							: (lhs.getCreateAt() == rhs.getCreateAt() ? 0 : 1);
				}

			};
			Collections.sort(this.notificationInfos,com);
		}
	}
	public NotificationAdapter(ArrayList<NotificationInfo> notificationInfos) {
		this.notificationInfos = notificationInfos;
	}
	private ArrayList<NotificationInfo> notificationInfos;
	@Override
	public int getCount() {
		return notificationInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return notificationInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return R.layout.item_listview_notificationlist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is taken from the parent's context, so the adapter needs no context of its
		// own.
		Context context = parent.getContext();
		NotificationInfo notificationInfo = (NotificationInfo) getItem(position);
		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_listview_notificationlist, null);
		}
		
		TextView text = (TextView) convertView.findViewById(R.id.text);
		TextView time = (TextView) convertView.findViewById(R.id.time);

		text.setText(notificationInfo.getText());
		// createAt is handed to TimeFormat as its decimal string.
		String TimeString = EnterUtil.TimeFormat(context,
				String.valueOf(notificationInfo.getCreateAt()));
		time.setText(TimeString);
		return convertView;
	}

}
