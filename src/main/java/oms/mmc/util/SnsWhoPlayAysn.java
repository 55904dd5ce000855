/*
 * Creating an instance sends "sortId#userName" to interface URL_WHO_PLAY off the main thread
 * through GetData. On the main thread it then parses the JSON array of users, stores their
 * userName values in the static userIds, and shows their nick names in the gallery. Index i in
 * userIds matches position i in the gallery, so a click can be mapped back to a user.
 */
package oms.mmc.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.Gallery;

import org.json.JSONArray;
import org.json.JSONObject;

import oms.mmc.fortunetelling_gm1.R;

/**
 * 后台取“谁玩过”该分类的用户（同时登记当前用户），填进 Gallery。
 * userIds 与 Gallery 的各项一一对应（用户名）。
 */
public class SnsWhoPlayAysn {

	/** “谁玩过”接口 */
	public static final int URL_WHO_PLAY = 38;

	/**
	 * Replaced as a whole after each successful load, so it holds the list from the instance that
	 * finished last; it is empty before any load.
	 */
	public static String[] userIds = new String[0];

	public SnsWhoPlayAysn(final Activity activity, final String sortId, final Gallery gallery) {
		final String userName = activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
				.getString("UserName", "");
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return new GetData(activity).doGetData(sortId + "#" + userName, URL_WHO_PLAY, 0);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					JSONArray array = new JSONArray(result);
					String[] ids = new String[array.length()];
					String[] names = new String[array.length()];
					for (int i = 0; i < array.length(); i++) {
						JSONObject user = array.getJSONObject(i);
						ids[i] = user.getString("userName");
						// When nickName is missing, the user name is shown instead.
						names[i] = user.optString("nickName", ids[i]);
					}
					userIds = ids;
					gallery.setAdapter(new ArrayAdapter<String>(activity, R.layout.who_play_adapter_item, names));
				} catch (Exception e) {
					// An empty reply, when both servers gave nothing, fails JSON parsing and ends
					// here, so userIds and the gallery stay unchanged.
					L.w("who play: " + result);
				}
			}
		}.execute();
	}
}
