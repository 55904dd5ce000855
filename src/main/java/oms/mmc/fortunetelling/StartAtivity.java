/*
 * Shows the tarot start screen, with one button that opens the reading screen and closes this one.
 * getActivity supplies the screen to open, Tarot here, and is protected so a subclass can return
 * another.
 */
package oms.mmc.fortunetelling;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.ui.base.ThemeControlActivity;

public class StartAtivity extends ThemeControlActivity {

	@Override
	public void setTitleViewOrText(TextView titleTextView){
		titleTextView.setText(R.string.tarot_app_name);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    hasAdView(false);    	
		// requestWindowFeature has to come before setContentView, or the feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.tarot_start);
		Button startButton=(Button)findViewById(R.id.startBt);
		startButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				startTarot();
				
			}
		});
	}
	
	protected void startTarot(){
		Intent intent =new Intent();
		intent.setClass(this, getActivity());
		// finish follows at once, so this screen is gone before any result for request 20001 could
		// arrive.
		startActivityForResult(intent, 20001);
		finish();
		
	}
	
	protected Class getActivity(){
		return Tarot.class;
	}
	
	@Override
	protected void onPause() {
		System.gc();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
