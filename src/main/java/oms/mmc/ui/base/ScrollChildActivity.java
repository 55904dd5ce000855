/*
 * Overrides the title-bar hook so the left button is hidden instead of finishing the activity.
 */
package oms.mmc.ui.base;

import android.view.View;
import android.widget.Button;

/**
 * 标签页里的界面: 没有返回键, 左边的按钮交给 setBackLeftButton
 */
public class ScrollChildActivity extends ThemeControlActivity {

	@Override
	public void setBackLeftButton(Button leftButton) {
		leftButton.setVisibility(View.GONE);
	}
}
