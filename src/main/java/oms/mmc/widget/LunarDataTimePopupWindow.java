/*
 * Shows a LunarDateTimeView in a full-width popup and acts as that view's listener: on
 * confirmation it dismisses itself and passes the same arguments unchanged to the listener given
 * at construction.
 */
package oms.mmc.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 自屏幕底部弹出的日期时间选择, 选定后关闭并交给 listener。
 */
public class LunarDataTimePopupWindow extends PopupWindow implements LunarDateTimeView.OnDateSetListener {

	private LunarDateTimeView.OnDateSetListener mListener;

	public LunarDataTimePopupWindow(Activity activity, LunarDateTimeView.OnDateSetListener listener) {
		super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mListener = listener;
		setContentView(new LunarDateTimeView(activity, this));
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setFocusable(true);
	}

	@Override
	public void onDateSet(LunarDateTimeView picker, int newDateMode, int year, int month, int day, int hour,
			String timezonesID) {
		// Dismissing comes first, so the popup is already closed when the caller's listener runs.
		dismiss();
		mListener.onDateSet(picker, newDateMode, year, month, day, hour, timezonesID);
	}
}
