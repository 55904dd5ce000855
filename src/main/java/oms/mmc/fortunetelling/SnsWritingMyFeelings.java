/*
 * Lets the user type a post of at most 140 characters in a panel sized to the screen, then sends
 * it through ShareService on a background thread. onCreate sizes the layout's first child, caps
 * the text with a watcher, and wires the cancel and announce buttons. The announce handler first
 * compares the text with the static tempString, which holds the last post that was sent
 * successfully and is shared by every instance of this screen. It then rejects empty text, and
 * disables the button while the send runs. The result comes back on the UI thread, where the
 * button is restored.
 */
package oms.mmc.fortunetelling;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.service.ShareService;

public class SnsWritingMyFeelings extends Activity {

	public static final String PACKAGE_NAME = "oms.mmc.fortunetelling.sns.writingFeeling";
	/**
	 * Set only when sendTrends returns "y", and null until then. The text from
	 * getText().toString() is never null, so the first send is never taken as a repeat.
	 */
	private static String tempString =null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	        WindowManager windowManager = getWindowManager();
	        Display display = windowManager.getDefaultDisplay();
	        ViewGroup view =(ViewGroup) this.getLayoutInflater().inflate(R.layout.sns_write_feeling,null);
	        ViewGroup.LayoutParams  lp =view.getChildAt(0).getLayoutParams();    
	        // Example: a 480x800 display gives a panel 400 wide and 666 high, because the integer
	        // division 4000/6 truncates.
	        lp.height=display.getHeight() *5/6;
	        lp.width=display.getWidth() *5/6;    
	        view.updateViewLayout(view.getChildAt(0), lp);
	        setContentView(view);
		
		final EditText weiboText = (EditText) findViewById(R.id.et_content);
		
		weiboText.setHint(getString(R.string.WeiBo_text_say)+"（<140字）");
		

		weiboText.addTextChangedListener(new TextWatcher(){
			public void onTextChanged(CharSequence s, int start, int before,int count)
			{}
			public void beforeTextChanged(CharSequence s, int start,int count, int after)
			{}
			public void afterTextChanged(Editable s)
			{
				// Setting the cut text calls afterTextChanged again, but the length is then 140,
				// so it stops there. The selection puts the cursor at the end. Pasting 150
				// characters keeps the first 140.
				if (s.length() > 140)
				{
					weiboText.setText(s.subSequence(0, 140));
					weiboText.setSelection(140);
				}		
			}
		});

		final Button cancalBt = (Button) findViewById(R.id.bt_cancel);
		cancalBt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		final Button announceBt = (Button) findViewById(R.id.bt_announce);
		announceBt.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				
				final String weiboTextString =weiboText.getText().toString();

				// Any text equal to the last successful post, by reference or by value, gets the
				// repeat toast instead of being sent.
				if(weiboTextString != tempString && !weiboTextString.equals(tempString)){

					if (weiboTextString!= null && !weiboTextString.equals("")) {						
										
						final Bundle shareBundle = new Bundle();
						shareBundle.putString("packageName",
								PACKAGE_NAME);
						shareBundle.putString("pluginName", getString(R.string.sns_write_feel));
						shareBundle.putString("content", weiboText.getText().toString());

						 announceBt.setBackgroundColor(Color.TRANSPARENT);
						 announceBt.setTextColor(Color.BLACK);
						 announceBt.setText(announceBt.getText()+"中..");
						 announceBt.setEnabled(false);
						
						new Thread() {
							// Overwritten by sendTrends. Any other value than "y", including null,
							// takes the network-error branch.
							String result = "";

							public void run() {
								result = ShareService.sendTrends(SnsWritingMyFeelings.this.getBaseContext(),shareBundle);
								// The toasts, finish and button changes must run on the UI thread,
								// so the result is handed back through runOnUiThread.
								runOnUiThread(new Runnable() {
									public void run() {
										if ("y".equals(result)) { 
											tempString = weiboTextString;
											Toast.makeText(SnsWritingMyFeelings.this.getBaseContext(),
													R.string.WeiBo_send_success,Toast.LENGTH_SHORT).show();
											finish();
										}else{
											Toast.makeText(SnsWritingMyFeelings.this.getBaseContext(),R.string.text_data_network_error, Toast.LENGTH_SHORT).show();
										}
										// The button takes its background and text colours from
										// the cancel button, which was never restyled. This runs
										// on success too, after finish.
										announceBt.setBackgroundDrawable(cancalBt.getBackground());
										announceBt.setTextColor(cancalBt.getTextColors());
										announceBt.setText(announceBt.getText().toString().subSequence(0,2));
										announceBt.setEnabled(true);
									}
								});
							}
						}.start();
					}else{
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(SnsWritingMyFeelings.this.getBaseContext(),R.string.sns_need_input, Toast.LENGTH_SHORT).show();
								}});}
				}else{	
						Toast.makeText(SnsWritingMyFeelings.this.getBaseContext(),R.string.messageRepeat, Toast.LENGTH_SHORT).show();}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
