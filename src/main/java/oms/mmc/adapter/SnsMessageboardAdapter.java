/*
 * Shows message-board posts, each row with the poster's label, text, comment count, formatted
 * creation time and avatar. Avatars come from a caller-supplied map keyed by head image URL. A URL
 * with no drawable in the map gets a default picture.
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
import java.util.List;
import java.util.Map;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.model.MessageBoradBean;
import oms.mmc.util.EnterUtil;

public class SnsMessageboardAdapter extends BaseAdapter {
	Context context;
	ArrayList<MessageBoradBean> ListBean;
	Map<String, Drawable> DrawableMap;

	public SnsMessageboardAdapter(Context context,
			List<MessageBoradBean> ListDapterBean, Map<String, Drawable> DrawableMap) {
		// The caller must pass an ArrayList; any other List type fails this cast with
		// ClassCastException.
		this.ListBean = (ArrayList<MessageBoradBean>) ListDapterBean;
		this.context = context;
		this.DrawableMap = DrawableMap;
		
	}

	@Override
	public int getCount() {
		return ListBean.size();
	}

	@Override
	public Object getItem(int position) {
		return ListBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		holderCompent holder;
		MessageBoradBean Mbean =new MessageBoradBean();
		// Child views are looked up once per inflated row and kept in a holder on the view's tag,
		// so recycled rows skip findViewById.
		if (view == null) {
			holder = new holderCompent();
			view = LayoutInflater.from(context).inflate(
					R.layout.sns_messageborad_liuyuan, null);
			holder.tv_userName = (TextView) view
					.findViewById(R.id.tv_message_username);
			holder.tv_creatTime = (TextView) view
					.findViewById(R.id.tv_message_creatTime);
			holder.tv_context = (TextView) view
					.findViewById(R.id.tv_message_context);
			holder.image_head = (ImageView) view
					.findViewById(R.id.image_head);
			holder.tv_commentCounts = (TextView) view
					.findViewById(R.id.tv_CommentCount);
			view.setTag(holder);
		} else {
			holder = (holderCompent) view.getTag();
		}

		Mbean=this.ListBean.get(position);

		// Accounts whose user id contains "QQ_" or "weibo_" show their display name; all others
		// show the raw user id.
		if(Mbean.getUserId().contains("QQ_") || Mbean.getUserId().contains("weibo_")){
			holder.tv_userName.setText(Mbean.getName());
		}else{
			holder.tv_userName.setText(Mbean.getUserId());
		}
		holder.tv_context.setText(Mbean.getText());
		// The count is appended directly after the localized label text, with no separator added
		// here.
		holder.tv_commentCounts.setText(context.getString(R.string.commentCounts) + Mbean.getMessageCommCount());

		String DataTime = "";
		// A post without a creation time gets an empty time field, which also clears any time left
		// by a recycled row.
		if (Mbean.getCreateAt() != null) {
			DataTime = EnterUtil.TimeFormat(context, Mbean.getCreateAt());
		}
		holder.tv_creatTime.setText(DataTime);
		
		//根据header Url
		if(DrawableMap.get(Mbean.getHeadURL())!=null){
			
			Drawable drawable = DrawableMap.get(Mbean.getHeadURL());
			holder.image_head.setImageDrawable(drawable);
		}else{
			
			// Both branches set an image, so a recycled row never keeps another post's avatar.
			holder.image_head.setImageDrawable(context.getResources().getDrawable(R.drawable.wishdefute_imag));
		}
		
		return view;
	}

	/**
	 * Holds the five child views of one row, so getView can rebind without searching the layout
	 * again.
	 */
	class holderCompent {
		public TextView tv_userName;
		public TextView tv_context;
		public TextView tv_commentCounts;
		public TextView tv_creatTime;
		public ImageView image_head;
	}
	
	
}
