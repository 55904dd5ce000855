package oms.mmc.util;

import android.content.Context;

/**
 * Stand-in for the app's ad popup (广告接口): shows no ad.
 */
public class Info_PopupUtil {

	public void invoke(Context context, int infoId, int type) {
		L.d("Info_PopupUtil: no ad (" + infoId + ", " + type + ")");
	}
}
