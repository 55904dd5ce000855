/*
 * Runs a two-step email confirmation screen: the user requests a code for an address, then submits
 * that code to confirm it. Both steps call doGetData on a worker thread, which builds one request
 * string, sends it and leaves the server's reply in show_comment. A runnable posted through
 * handler then reads that field on the UI thread and picks a dialog or toast. An empty reply flips
 * isBackup so the next call uses urlManage_2, and each step retries itself once when that flip has
 * just moved it onto the backup server. A confirmed address is saved to the "suanming" preferences
 * before the screen hands over to MyImmortalMain.
 */
package oms.mmc.fortunetelling;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.ui.base.ThemeControlActivity;
import oms.mmc.util.HttpGetConnection;
import oms.mmc.util.Print;
import oms.mmc.util.URLManage;
import oms.mmc.util.URLManage_2;
import oms.mmc.util.UtilsTools;
import oms.mmc.view.PopupMenu;

public class EmailCheck extends ThemeControlActivity{
	private URLManage urlManage;
	private URLManage_2 urlManage_2;
	private String HTTP_URL;
	private String RequestEncode_str;
	private String postUrl;
	private String Email_meg;
	private String userName;
	/**
	 * Chooses the URL source doGetData uses; the flag persists across requests, so after one
	 * failure the next request of either step starts on the other server.
	 */
	private boolean isBackup = false;
	private String result_comment;
	/**
	 * Holds the same text as result_comment, or null when the reply was null or empty, so the UI
	 * runnables never see an empty string here.
	 */
	private String show_comment;
	private EditText email;
	private EditText code;
	private Button get_code;
	private SharedPreferences data;
	private Button go_check;
	/**
	 * Created on the UI thread, so runnables posted to it from the worker threads run where views
	 * and toasts may be touched.
	 */
	private Handler handler = new Handler();
	private HttpGetConnection hConnection;
	private boolean isCmwap;
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.email_check);
		urlManage = new URLManage(getContext());
		urlManage_2 = new URLManage_2(getContext());
		// Prefills the address with the one saved by a successful confirmation in GoCheck, or
		// leaves it blank when none was saved.
		data = getSharedPreferences("suanming", Context.MODE_PRIVATE);
		Email_meg = data.getString("userEmail_meg", "");
		SharedPreferences userInfo = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		// The stored user name goes into every request; an absent value is sent as an empty field.
		userName = userInfo.getString("UserName", "");
		
		email = (EditText) findViewById(R.id.email);
		email.setText(Email_meg);
		code = (EditText) findViewById(R.id.code);
		get_code = (Button) findViewById(R.id.get_code);
		get_code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Pattern pattern = Pattern.compile("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");
  				
				Matcher matcher = pattern.matcher(email.getText());
  				if (!matcher.matches()) {
  					Toast.makeText(EmailCheck.this,getText(R.string.input_code), Toast.LENGTH_SHORT).show();
  				} else {
  					getCode(email.getText().toString());
  				}
			}
		});
		go_check = (Button) findViewById(R.id.go_check);
		go_check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only the code is checked here; the address is sent as the field holds it,
				// without the pattern check used for requesting a code.
				if (code.getText().toString().equals("")) {
					Toast.makeText(EmailCheck.this, getResources().getString(R.string.input_code), Toast.LENGTH_LONG).show();
				} else {
					GoCheck(email.getText().toString(),code.getText().toString());
				}
			}
		});
	}
	
	@Override
	protected void addPopupMenuItem(
			ArrayList<PopupMenu.PopupMenuDomain> popupMenuList) {
		super.addPopupMenuItem(popupMenuList);
		// Adds a help entry with id 2 after the base menu items; tapping it closes the menu, fades
		// the tapped view and shows the mail_help text in a dialog whose OK button only cancels
		// it.
		popupMenuList.add(new PopupMenu.PopupMenuDomain(2, R.drawable.bt_help, getString(R.string.text_help), new PopupMenu.OnMenuItemClickListener() {
			
			@Override
			public void onClick(View v, PopupMenu popupMenu) {
			    popupMenu.close();
			    
			    Animation animation1 = new AlphaAnimation(1.0f, 0.5f);
				animation1.setDuration(100);
				v.startAnimation(animation1);
				Animation animation = new AlphaAnimation(0.5f, 1.0f);
				animation.setDuration(100);
				v.startAnimation(animation);

			    // 获得View
				LayoutInflater inflate1 = LayoutInflater.from(EmailCheck.this);
				View myView1 = inflate1.inflate(R.layout.wenwang_alert_dialog,
						null);
				// 设置Tv1显示内容
				final TextView tx = (TextView) myView1
						.findViewById(R.id.alert_dialog_tv);
				tx.setText(getString(R.string.mail_help));

				AlertDialog.Builder searchBuilder1 = new AlertDialog.Builder(
						EmailCheck.this);
				final AlertDialog searchDialog1 = searchBuilder1.create();
				searchDialog1.setView(myView1);
				searchDialog1.setTitle(R.string.mailcheck_title);
				searchDialog1.setButton(getResources().getString(
						R.string.text_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								searchDialog1.cancel();
							}
						});

				searchDialog1.show();
			}
		}));
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen but still passes the key on to the base class, whose result is
		// returned.
		if(keyCode== KeyEvent.KEYCODE_BACK)
		{
			finish();				
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Shows a wait dialog, then requests a code on a new thread with request id 1 and an empty
	 * code field; the reply is handled back on the UI thread.
	 */
	private void getCode(final String email_meg) {
		LayoutInflater inflateLogin = LayoutInflater.from(this);
		View myView2 = inflateLogin.inflate(
				R.layout.wait_dialog, null);
		final Dialog InputMeagessDialog = new Dialog(this);
		InputMeagessDialog.setContentView(myView2);
		InputMeagessDialog.setTitle(getString(R.string.dealing));
		InputMeagessDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocks this worker thread for the network call and fills show_comment before the
				// runnable posted below reads it.
				doGetData(1, userName, email_meg,"");
				handler.post(new Runnable() {
					@Override
					public void run() {
						InputMeagessDialog.cancel();
						if (show_comment == null || "".equals(show_comment)) {
							// Retry once against the backup server
							if (isBackup && show_comment == null) {
								getCode(email_meg);
							}else {
								Toast.makeText(EmailCheck.this,
										getResources().getString(R.string.text_data_network_error),
										Toast.LENGTH_LONG).show();
							}
							
                        } else {
                        	// On "success" a styled dialog swaps its login fields for the
                        	// getcode_success text and offers a button that opens the address's
                        	// webmail and a cancel button.
                        	if (show_comment.equals("success")) {
                    			LayoutInflater inflateLogin = LayoutInflater.from(EmailCheck.this);
               					View myView2 = inflateLogin.inflate(
               							R.layout.findpass_dialog, null);
               					// This dialog shadows the wait dialog of the same name, so the
               					// cancel handler below closes only this one.
               					final Dialog InputMeagessDialog = new Dialog(EmailCheck.this,R.style.LoginStyle);
               					InputMeagessDialog.setContentView(myView2);
               					InputMeagessDialog.show();
               					TextView findpass = (TextView)myView2.findViewById(R.id.findpass);
               					findpass.setVisibility(View.GONE);
               					LinearLayout dllayout = (LinearLayout)myView2.findViewById(R.id.dllayout);
               					dllayout.removeAllViews();
               					TextView text = new TextView(EmailCheck.this);
               					text.setText(getResources().getString(R.string.getcode_success));
               					text.setTextColor(Color.BLACK);
               					text.setTextSize(20);
               					dllayout.addView(text);
               					Button btnSend = (Button)myView2.findViewById(R.id.fasong);
               					btnSend.setText("去看看");
               					btnSend.setOnClickListener(new View.OnClickListener(){

	            						@Override
	            						public void onClick(View arg0) {
	            							String url = "http://mail." + email_meg.split("@")[1];
	            							Uri content_uri_browsers = Uri
	            					                .parse(url);
	            					        Intent intent = new Intent();
	            					        intent.setAction(Intent.ACTION_VIEW);
	            					        intent.setData(content_uri_browsers);
	            					        EmailCheck.this.startActivity(intent);
	            						}
               						});
               					Button cancel = (Button)myView2.findViewById(R.id.cancel);
               					cancel.setOnClickListener(new View.OnClickListener(){

	            						@Override
	            						public void onClick(View arg0) {
	            							InputMeagessDialog.cancel();
	            						}
               						});
                        	} else if (show_comment.equals("fail2")) {
                        		// The "fail2" reply shares its message with the catch-all branch
                        		// below.
                        		Toast.makeText(EmailCheck.this,
                        				getResources().getString(R.string.getcode_fail),
                        				Toast.LENGTH_LONG).show();
                        	} else if (show_comment.equals("mailChecked")) {
                        		Toast.makeText(EmailCheck.this,
                        				getResources().getString(R.string.mail_checked),
                        				Toast.LENGTH_LONG).show();
                        	}else {
                    		Toast.makeText(EmailCheck.this,
                    				getResources().getString(R.string.getcode_fail),
                    				Toast.LENGTH_LONG).show();
                    	    }
                        }
						}
				});
			}
		}).start();
	}
	
	private void doGetData(int Id,String UserId,String mail,String keyNumber) {
		RequestEncode_str = new StringBuilder().append(Id)
				.append("#").append(UserId).append("#").append(mail)
				.append("#").append(keyNumber)
				.toString();
		if (isBackup) {
			HTTP_URL = urlManage_2.getURL(56);
		} else {
			HTTP_URL = urlManage.getURL(56);
		}
		// getBytes uses the platform default charset, so non-ASCII names or addresses are encoded
		// in that charset.
		postUrl = new StringBuilder().append(HTTP_URL).append(UtilsTools.encode(RequestEncode_str.getBytes())).toString();
		hConnection = new HttpGetConnection();
		if (isCmwap) {
			result_comment = hConnection.conByCnwap(postUrl);
		} else {
			result_comment = hConnection.getContentFromURL(postUrl);
		}
		// A null or empty reply counts as a failed connection: show_comment becomes null and the
		// server choice toggles for the next call.
		if (result_comment == null || "".equals(result_comment)) {
			show_comment = null;
			isBackup = !isBackup;
        }else {
        	show_comment = result_comment;
        }
		Print.log(Log.DEBUG, "EmailCheck", "result_comment="+result_comment);
	}
	/**
	 * Same flow as getCode but with request id 2 and the entered code, including the single retry
	 * on the backup server.
	 */
	private void GoCheck(final String email_meg,final String keyNumber) {
		LayoutInflater inflateLogin = LayoutInflater.from(this);
		View myView2 = inflateLogin.inflate(
				R.layout.wait_dialog, null);
		final Dialog InputMeagessDialog = new Dialog(this);
		InputMeagessDialog.setContentView(myView2);
		InputMeagessDialog.setTitle(getString(R.string.dealing));
		InputMeagessDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				doGetData(2, userName, email_meg,keyNumber);
				handler.post(new Runnable() {
					@Override
					public void run() {
						InputMeagessDialog.cancel();
						if (show_comment == null || "".equals(show_comment)) {
							// Retry once against the backup server
							if (isBackup && show_comment == null) {
								// Retries with the same address and code; reached only right after
								// a failure moved isBackup from false to true.
								GoCheck(email_meg,keyNumber);
							}else {
								Toast.makeText(
										EmailCheck.this,
										getResources().getString(R.string.text_data_network_error),
										Toast.LENGTH_LONG).show();
							}
                        } else {
                        	// Saves the address and the emailchecked flag with commit, which
                        	// writes synchronously, then opens MyImmortalMain and finishes so Back
                        	// does not return here.
                        	if (show_comment.equals("success")) {
                        		Toast.makeText(EmailCheck.this,
                        				getResources().getString(R.string.gocheck_success),
                        				Toast.LENGTH_LONG).show();
                        		// Re-opens the same "suanming" file that the data field already
                        		// holds, under a local name that hides the field.
                        		SharedPreferences data = getSharedPreferences("suanming", Context.MODE_PRIVATE);
								SharedPreferences.Editor dataEditor = data.edit();
								dataEditor.putString("userEmail_meg", email_meg);
								dataEditor.putBoolean("emailchecked", true);
								dataEditor.commit();
                        		Intent in = new Intent(EmailCheck.this,MyImmortalMain.class);
    							startActivity(in);
    							finish();
                        	} else if (show_comment.equals("false2")) {
                        		Toast.makeText(EmailCheck.this,
                        				getResources().getString(R.string.gocheck_fail2),
                        				Toast.LENGTH_LONG).show();
                        	}else if (show_comment.equals("false1")) {
                        		Toast.makeText(EmailCheck.this,
                        				getResources().getString(R.string.mail_checked),
                        				Toast.LENGTH_LONG).show();
                        	}
                        }
						}
				});
			}
		}).start();
	}
}
