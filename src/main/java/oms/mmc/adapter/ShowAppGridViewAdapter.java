/*
 * Shows app entries from a static list of maps, each with a name and an icon. Every cell is
 * skinned with a background and a text color read from a theme ini file under the app's private
 * data directory. Because mList is static, all instances share it, and it must be assigned from
 * outside before cells are drawn; a null list yields zero cells.
 */
package oms.mmc.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.util.IniReader;

public class ShowAppGridViewAdapter extends BaseAdapter {
	public static final String ICON = "icon";
	public static final String TITLE = "title";
	public static final String PLUG_ICON = "plugIcon";
	private static final String APP_NAME = "AppName";
	private static final String PACKAGE_NAME = "PackageName";
	private boolean isSkinChange;
	private SharedPreferences skinSP;
	LayoutInflater mInflater;
	private Context context;
	public static List<? extends Map<String, ?>> mList;
	private Drawable iconBgDrawable;
	private int textColor;
	public ShowAppGridViewAdapter(Context context,int appType) {
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		skinSP = context.getSharedPreferences("Skin", Context.MODE_PRIVATE);
		// Read once here. When true, every getView call rereads the theme files instead of reusing
		// the cached background.
		isSkinChange = skinSP.getBoolean("isSkinChange", false);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.show_app_list_item, null);
		}
		TextView tvTitle = (TextView) convertView.findViewById(R.id.appName);
		ImageView appIcon = (ImageView) convertView.findViewById(R.id.icon);

		tvTitle.setText((String) mList.get(position).get(APP_NAME));
		appIcon.setImageDrawable((Drawable) mList.get(position).get(PLUG_ICON));
		String packageName = context.getPackageName();
		SharedPreferences skinSP = context.getSharedPreferences("Skin", Context.MODE_PRIVATE);
		// With no stored skin, the settings come from theme/common.ini and the picture from the
		// theme/common/ folder.
		String fileName = skinSP.getString("skinIni", "common.ini");
		String themePatchName = skinSP.getString("skinName", "common");
	
		try {
			
		
			// The first bind loads the theme and later binds reuse iconBgDrawable and textColor,
			// unless the skin-change flag forces a reload.
			if(iconBgDrawable==null||isSkinChange){
				IniReader iniReader = new IniReader("/data/data/"+packageName+"/FortuneTelling/theme/"+fileName);
				
				String picName = iniReader.getValue("Index", "icon_bg");
	
				iconBgDrawable = Drawable.createFromPath("/data/data/"+packageName+"/FortuneTelling/theme/"+themePatchName+"/"+picName);
				// itemTextColor must be a decimal integer. Only IOException is caught here, so a
				// NumberFormatException propagates out of getView.
				textColor = Integer.valueOf(iniReader.getValue("Index", "itemTextColor"));
			}
			appIcon.setBackgroundDrawable(iconBgDrawable);
			
			tvTitle.setTextColor(textColor);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
