/*
 * Runs a tarot reading. onCreate shows a dialog where the user picks a topic. On the first OK, the
 * dialog builds the CardProcess for the surface view, saves the topic in the "divine" preferences
 * and starts the process. The process pauses and resumes with the activity through onPainted and
 * onPainting. getCardProcess and setCardCount are protected, so a subclass can supply its own
 * process or card matrix. Back opens StartAtivity.
 */
package oms.mmc.fortunetelling;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import jason.animat.util.ChangeBitmap;
import jason.animat.view.MySurfaceView;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.model.CardMatrix;
import oms.mmc.model.CardProcess;
import oms.mmc.ui.base.ThemeControlActivity;

public class Tarot extends ThemeControlActivity {
	/**
	 * Created in onCreate and bound to the main thread, so it is null before then.
	 */
	public Handler mainHandler;
	protected CardProcess cardProceess;
	protected AlertDialog selectDialog;
	public static View adView;
 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.tarot_main);
		mainHandler = new Handler();
		showAlertDialog();
		
	}
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			   // Back starts StartAtivity, then passes the key on to the superclass.
			   startActivity(new Intent(this, StartAtivity.class));
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void showAlertDialog(){
		//构造一个radiogroup
		final View selectView = LayoutInflater.from(this).inflate(R.layout.tarot_radiodialog, null);
		
		selectDialog=new AlertDialog.Builder(this).create();
		
		selectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Dialog key-downs go to the activity's onKeyDown, so back inside the dialog starts
				// the start screen once and then closes the dialog and this screen, as on the screen.
				if (event.getAction() != KeyEvent.ACTION_DOWN) {
					return false;
				}
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					finish();
				}
				return onKeyDown(keyCode,event);
			}
		});
		selectDialog.setView(selectView);
		((Button)selectView.findViewById(R.id.okBtn)).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// selectDialog is set to null after the first OK, so later taps do nothing.
				if (selectDialog!=null) { 
					// Built only once. The background bitmap is taken from the content view's
					// background at that moment.
					if (cardProceess == null) {
						MySurfaceView mySurfaceView = (MySurfaceView) findViewById(R.id.mySurv);
						cardProceess = getCardProcess(mySurfaceView);
						cardProceess.setBackgroudBitmap(ChangeBitmap.drawableToBitmap(getContentView().getBackground()));
						Tarot.this.setCardCount();
					}
					SharedPreferences.Editor editor = getSharedPreferences("divine", MODE_PRIVATE).edit();
					String keyword = "";
					int matter = 0;
 					// Each topic stores a localized "type", an English "keyword" and matter 6. The
 					// study button stores the money type. If no button is checked, matter stays 0,
 					// keyword stays empty and no "type" is written.
 					switch (((RadioGroup)selectView.findViewById(R.id.radiogroup)).getCheckedRadioButtonId()){
 						case R.id.love:{
 							matter = 6;
 							editor.putString("type", getResources().getString(R.string.love));
 							keyword = "loveAndMarriage";
 							break;
 						}
 						case R.id.health:{
 							matter = 6;
 							editor.putString("type", getResources().getString(R.string.health));
 							keyword = "health";
 							break;
 						}
 						case R.id.study:{
 							matter = 6;
 							editor.putString("type", getResources().getString(R.string.money));
 							keyword = "money";
 							break;
 						}
 						case R.id.career:{
 							matter = 6;
 							editor.putString("type", getResources().getString(R.string.career));
 							keyword = "workAndStudy";
 							break;
 						}
 						case R.id.relationship:{
 							matter = 6;
 							editor.putString("type", getResources().getString(R.string.relationship));
 							keyword = "interpersonal";
 							break;
 						}
 					}
 					editor.putInt("matter", matter);
 					editor.putString("keyword", keyword);
 					// commit finishes the write before start() runs, so any later read of "divine"
 					// sees the new topic.
 					editor.commit();
					cardProceess.start();
					selectDialog.cancel();
					selectDialog = null;
				}
			}
		});
		selectDialog.show();
	}
	
	protected void setCardCount() {
		CardMatrix cardMatrix = new CardMatrix(cardProceess);
		cardProceess.setCardMatrix(cardMatrix);
	}
	
	protected CardProcess getCardProcess(MySurfaceView mySurfaceView){
		return new CardProcess(this, mySurfaceView);
	}
	
	@Override
	protected void onStart() {	
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		// Null until OK is first pressed, so a resume or pause before that does nothing here.
		if (cardProceess != null) {
			cardProceess.onPainting();
		}
		super.onResume();
	}

	
	@Override
	protected void onPause() {
		if (cardProceess != null) {
			cardProceess.onPainted();
		}
		System.gc();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		((LinearLayout) findViewById(R.id.adlinearlayout)).removeAllViews();
		if (selectDialog!=null) {
			// A dialog still showing when the activity is destroyed is cancelled here, so its
			// window does not outlive the activity.
			selectDialog.cancel();
		}
		
		super.onDestroy();
	}

}
