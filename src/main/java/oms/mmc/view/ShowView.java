/*
 * Adds a bar of buttons to the activity's BottombarView. The BannerViewManager constructor adds
 * share and rate, and addInfoListButton appends related articles after them. Every button uses the
 * bundle passed to getResultButtonGroup: it goes to ShareService, to GradeManager and into
 * MyWebView's extras.
 */
package oms.mmc.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.lang.reflect.Method;

import oms.mmc.fortunetelling.MyWebView;
import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.service.ShareService;
import oms.mmc.util.GradeManager;

/**
 * 结果页下方的按钮栏: 分享、评分, 以及 addInfoListButton 加上的相关文章
 */
public class ShowView {

	private Activity mActivity;

	public ShowView(Activity activity) {
		mActivity = activity;
	}

	public BannerViewManager getResultButtonGroup(Bundle bundle) {
		return new BannerViewManager(bundle);
	}

	public class BannerViewManager {
		private Bundle mBundle;
		private LinearLayout mBar;

		BannerViewManager(Bundle bundle) {
			mBundle = bundle;
			// Each BannerViewManager adds its own bar, so two calls to getResultButtonGroup stack
			// two bars. The layout must contain BottombarView, or findViewById returns null and
			// addView throws.
			mBar = new LinearLayout(mActivity);
			((ViewGroup) mActivity.findViewById(R.id.BottombarView)).addView(mBar);

			// 界面有 showShare() 时用它, 否则用分享服务的分享框
			addButton(R.string.share, new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// getMethod finds only public methods, inherited ones included, so a
						// non-public showShare falls back to the share service. Errors thrown
						// inside showShare arrive wrapped in InvocationTargetException and are
						// only printed.
						Method showShare = mActivity.getClass().getMethod("showShare");
						showShare.invoke(mActivity);
					} catch (NoSuchMethodException e) {
						ShareService.showShare(mActivity, mBundle);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			addButton(R.string.to_mark, new View.OnClickListener() {
				public void onClick(View v) {
					// A new GradeManager is made on each tap, and the bundle needs "packageName"
					// for the store link.
					new GradeManager(mActivity, mBundle).showGradeDialog();
				}
			});
		}

		/**
		 * 相关文章: 用 gotoweb / goinfo / sort 打开 MyWebView
		 */
		public void addInfoListButton() {
			addButton(R.string.relative_article, new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, MyWebView.class);
					intent.putExtras(mBundle);
					mActivity.startActivity(intent);
				}
			});
		}

		private void addButton(int text, View.OnClickListener listener) {
			Button button = new Button(mActivity);
			button.setText(text);
			button.setOnClickListener(listener);
			// Buttons are added in call order, left to right in the bar's default horizontal
			// layout.
			mBar.addView(button);
		}
	}
}
