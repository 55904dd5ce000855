/*
 * Sends score changes and tag saves to the server through GetData; each request puts the user name
 * from the UserInfo preferences first and joins the fields with #.
 */
package oms.mmc.util;

import android.content.Context;
import android.os.Bundle;

/**
 * 用户积分与玄机标签数据的服务器操作
 */
public class DataDealWith {

	/** 积分增减接口 */
	public static final int URL_SCORE = 24;
	/** 保存“我的标签”接口 */
	public static final int URL_TAG = 72;

	private Context context;

	public DataDealWith(Context context) {
		this.context = context;
	}

	private String userName() {
		return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("UserName", "");
	}

	/**
	 * 增减当前用户的积分（data 的 "score"，负数为扣除），需在后台线程调用
	 * @return 服务器回复："success" 为成功
	 */
	public String scoreChange(Bundle data) {
		// For example user name u and score -5 send "u#-5"; the request runs on the caller's
		// thread.
		return new GetData(context).doGetData(userName() + "#" + data.getInt("score"), URL_SCORE, 0);
	}

	/**
	 * 把玄机的标签数据存到“我的灵机”（后台线程发送）
	 */
	public void saveDagData(final int tagId, final int fileId) {
		final String request = userName() + "#" + tagId + "#" + fileId;
		// Runs on a thread of its own and only logs the reply, so the caller sees neither a result
		// nor an error.
		new Thread(new Runnable() {
			public void run() {
				String result = new GetData(context).doGetData(request, URL_TAG, 0);
				L.d("saveDagData " + result);
			}
		}).start();
	}
}
