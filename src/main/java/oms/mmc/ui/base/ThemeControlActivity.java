/*
 * Each setContentView call inflates the theme_control frame, puts the given layout into its
 * content container and installs the frame as the window content. It then runs three hooks in
 * order, setBackLeftButton, setTitleViewOrText and addPopupMenuItem, which subclasses override to
 * change the left button, the title and the menu. mHasAdView is read during setContentView, so
 * hasAdView affects only later calls.
 */
package oms.mmc.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.view.PopupMenu;

/**
 * 带标题栏的界面基类: setContentView 把给定的布局放进标题栏(返回键、标题、菜单键)之下,
 * 下面是结果按钮栏和广告区。onCreate 里不加任何内容, 子类可在 super.onCreate 之后再 requestWindowFeature。
 */
public class ThemeControlActivity extends BaseActivity {

	private boolean mHasAdView = true;
	private View mContentView;

	@Override
	public void setContentView(int layoutResID) {
		// The no-title feature has to be requested before any content is set, so it is asked for
		// only on the first call.
		if (mContentView == null) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		ViewGroup root = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.theme_control, null);
		ViewGroup container = (ViewGroup) root.findViewById(R.id.contentContainer);
		// Inflating against the container without attaching gives the layout the container's
		// LayoutParams; addView attaches it on the next line.
		mContentView = LayoutInflater.from(this).inflate(layoutResID, container, false);
		container.addView(mContentView);
		super.setContentView(root);

		setBackLeftButton((Button) findViewById(R.id.back_left_bt));
		setTitleViewOrText((TextView) findViewById(R.id.Title));
		findViewById(R.id.adlinearlayout).setVisibility(mHasAdView ? View.VISIBLE : View.GONE);

		final ArrayList<PopupMenu.PopupMenuDomain> menuList = new ArrayList<PopupMenu.PopupMenuDomain>();
		addPopupMenuItem(menuList);
		View menu = findViewById(R.id.ll_title_menu);
		// With no items the menu button is hidden; otherwise every click builds a fresh PopupMenu
		// under the button.
		if (menuList.isEmpty()) {
			menu.setVisibility(View.GONE);
		} else {
			menu.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					new PopupMenu(ThemeControlActivity.this, menuList).showAsDropDown(v);
				}
			});
		}
	}

	/**
	 * 标题栏左边的按钮, 默认是返回
	 */
	public void setBackLeftButton(Button leftButton) {
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 设置标题, 默认是界面的名称
	 */
	public void setTitleViewOrText(TextView titleTextView) {
		titleTextView.setText(getTitle());
	}

	/**
	 * 菜单键弹出的菜单项, 没有菜单项时不显示菜单键
	 */
	protected void addPopupMenuItem(ArrayList<PopupMenu.PopupMenuDomain> popupMenuList) {
	}

	/**
	 * 是否显示广告区(在 setContentView 之前调用)
	 */
	public void hasAdView(boolean hasAd) {
		mHasAdView = hasAd;
	}

	/**
	 * setContentView 给定的布局的根
	 */
	public View getContentView() {
		return mContentView;
	}
}
