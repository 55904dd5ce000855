/*
 * Shows an analysis page whose title, HTML result and share text come from the launching intent. A
 * nonzero sub_score extra first runs DataDealWith.scoreChange on a background thread and shows the
 * result only when that returns "success"; otherwise a failure toast appears and the progress
 * layout stays visible. A zero or missing sub_score shows the result at once.
 */
package oms.mmc.fortunetelling;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.ui.base.ThemeControlActivity;
import oms.mmc.util.DataDealWith;
import oms.mmc.view.ShowView;

public class BaZi3 extends ThemeControlActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bazi3_main);
		
		linearLayout = (LinearLayout) findViewById(R.id.ll_progress_show);
		// BaZi2 sends -2 for its four login-checked analyses; 0 is the default when the extra is
		// absent.
		if (getIntent().getIntExtra("sub_score", 0) != 0) {
			final DataDealWith dataDealWith = new DataDealWith(BaZi3.this);
			new AsyncTask<String, String, String>() {

				@Override
				protected String doInBackground(String... params) {
					Bundle data = new Bundle();
					data.putInt("score", getIntent().getIntExtra("sub_score", 0));
					// Runs off the main thread; any reply other than "success" becomes null, so
					// onPostExecute gets either "success" or null.
					String ss = dataDealWith.scoreChange(data);
					
					if ("success".equals(ss)) {
						return ss;
					}
					
					return null;
				}
				
				@Override
				protected void onPostExecute(String result) {
					if ("success".equals(result)) {
						showResult();
						Toast.makeText(BaZi3.this, R.string.get_data_success_score_sub2, Toast.LENGTH_SHORT)
						.show();
					} else {
						Toast.makeText(BaZi3.this, R.string.array_index_fail, Toast.LENGTH_SHORT)
						.show();
					}
					super.onPostExecute(result);
				}
			}.execute();
		} else {
			showResult();
		}
	}
	
	/**
	 * The progress layout that showResult hides; onCreate assigns it before either path can call
	 * showResult.
	 */
	LinearLayout linearLayout;
	public void showResult() {
		linearLayout.setVisibility(View.GONE);
		
		TextView resultTv = (TextView) findViewById(R.id.tv_result);
        // The result extra is the <br>-joined string from BaZi2, rendered here as HTML.
        resultTv.setText(Html.fromHtml(getIntent().getStringExtra("result")));
        
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(getIntent().getStringExtra("title"));
        
        ShowView sw = new ShowView(BaZi3.this);
		Bundle blbd = new Bundle();
		blbd.putString("packageName", getPackageName());
    	blbd.putString("pluginName", getTitle().toString());
    	blbd.putString("shareTitle", titleTv.getText().toString());
    	// Share text is the bazi_info header, a blank line, then the rendered result as plain text
    	// without its tags.
    	blbd.putString("weiboText", getIntent().getStringExtra("bazi_info")+"\n\n"+resultTv.getText().toString());
    	blbd.putString("goinfo","10");      
    	blbd.putString("gotoweb", "1");
        sw.getResultButtonGroup(blbd);
	}

}
