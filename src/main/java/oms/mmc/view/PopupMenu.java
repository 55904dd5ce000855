/*
 * Builds a focusable popup from a list of PopupMenuDomain entries, with one vertical TextView per
 * entry carrying its id, icon and text. A tap calls the entry's listener with the tapped view and
 * this popup, so the listener can close it through close.
 */
package oms.mmc.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 标题栏菜单键弹出的菜单, 每项一个图标和文字
 */
public class PopupMenu extends PopupWindow {

	public interface OnMenuItemClickListener {
		void onClick(View v, PopupMenu popupMenu);
	}

	public static class PopupMenuDomain {
		int id;
		int icon;
		String text;
		OnMenuItemClickListener listener;

		public PopupMenuDomain(int id, int icon, String text, OnMenuItemClickListener listener) {
			this.id = id;
			this.icon = icon;
			this.text = text;
			this.listener = listener;
		}
	}

	public PopupMenu(Context context, List<PopupMenuDomain> items) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (final PopupMenuDomain item : items) {
			TextView tv = new TextView(context);
			// The entry id becomes the view id, so one shared listener can tell items apart
			// through v.getId().
			tv.setId(item.id);
			tv.setText(item.text);
			// icon is a drawable resource id placed left of the text; 0 means no icon.
			tv.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
			tv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Every entry needs a listener; a null one throws when tapped.
					item.listener.onClick(v, PopupMenu.this);
				}
			});
			layout.addView(tv);
		}
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable plus a non-null background lets an outside touch or the back key close the
		// popup.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
	}

	public void close() {
		dismiss();
	}
}
