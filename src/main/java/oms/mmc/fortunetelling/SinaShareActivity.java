/*
 * Screen made of a single EditText prefilled with the "title" extra.
 */
package oms.mmc.fortunetelling;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

/**
 * 分享到新浪微博的编辑界面, 以 title 开头
 */
public class SinaShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EditText content = new EditText(this);
		String title = getIntent().getStringExtra("title");
		// A missing title leaves the field empty instead of showing null.
		content.setText(title == null ? "" : title);
		setContentView(content);
	}
}
