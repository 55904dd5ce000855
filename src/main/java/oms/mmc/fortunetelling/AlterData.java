/*
 * Lets the user edit a stored profile (name, sex, birth date and hour, birthplace, contact
 * numbers, privacy and status switches, email, head portrait) and send it to a server. onCreate
 * reads the "suanming" and "UserInfo" preferences, fills the widgets through SetView, and wires
 * listeners that change fields and set infoChanged. Saving goes from sendUserInfo to a worker
 * thread running sendUserData, which writes the preferences, sends a '#'-joined record as an
 * encoded GET request, and may upload the portrait; the handler then reports the result and leaves
 * for another screen. Email binding runs the same way through showAddEmaiDialog,
 * sendEmailInBackground and doSendEmail, which can retry once on the second URL source.
 */
package oms.mmc.fortunetelling;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.ui.base.ThemeControlActivity;
import oms.mmc.util.DataChange;
import oms.mmc.util.GetMobileInfo;
import oms.mmc.util.HttpGetConnection;
import oms.mmc.util.MD5Encryption;
import oms.mmc.util.Print;
import oms.mmc.util.URLManage;
import oms.mmc.util.URLManage_2;
import oms.mmc.util.UtilsTools;
import oms.mmc.view.ArrayWheelAdapter;
import oms.mmc.view.WheelView;

import org.json.JSONObject;

/**
 * Worker threads write result_comment and email_comment; only Runnables posted back to the UI
 * thread read them, so the posted code always runs after the network call has returned.
 */
public class AlterData extends ThemeControlActivity {
	 /**
	  * The "suanming" preferences hold the profile fields that SetView reads and sendUserData
	  * writes back.
	  */
	 private SharedPreferences data;
	 private DataChange dataChange;
	 /**
	  * Country, province and city codes, in that order. "-1" marks a level that has not been
	  * chosen. They are sent as the three fields just before the birth timestamp.
	  */
	 String[] locationCodes;
	 private SharedPreferences weiboInfo;
	/**
	 * Compared with resultCode in onActivityResult. 0 is the value Android uses for a cancelled
	 * result.
	 */
	public static final int NONE = 0;//无操作
    /**
     * Request code for the camera capture that writes temp.jpg.
     */
    public static final int PHOTOHRAPH = 1;//拍摄  
    /**
     * Request code for a gallery pick; the picked image is passed on to the cropper.
     */
    public static final int PHOTOZOOM = 2;//缩放  
	/**
	 * Request code for the crop step, whose result carries the 96x96 bitmap.
	 */
	public static final int PHOTORESOULT = 3;//结果  
	
	public static final String IMAGE_UNSPECIFIED = "image/*";
	InputStream locationFileInput;
    private Button go_email;
	private Button yanzheng;
    private TextView user_bornHour;
    private TextView user_email;
    private TextView location_btn;
	private URLManage urlManage;
	private URLManage_2 urlManage_2;
	private boolean loveState;
	public TextView user_borndate;
	private TextView alterPassword_tv;
	private String  password;
	private String  userName;
	private MD5Encryption MD5;

	private ArrayAdapter<String> adapterMonth;
	private ArrayAdapter<String> adapterDay;
 	private ArrayAdapter<CharSequence> adapterYear;
	/**
	 * Index 0-23 that is used both as the hour wheel position and as Calendar.HOUR_OF_DAY.
	 * getTimeZhi maps it to one of 12 labels.
	 */
	private int user_hour_point; // 时
	 /**
	  * Set only by a crop result in this session. When it is non-null, a save also uploads it.
	  */
	 private Bitmap userHeadPortrait; //头像
	
	//邮箱认证
	Dialog addEmaildialog;

	/**
	 * SetView always resets this to 1 and nothing else changes it, so the birth timestamp always
	 * carries minute 1.
	 */
	private int user_minute_point = 1; // 分
	/**
	 * Inverted against the switch: checked means false. It is sent as 0 when true and 1 when
	 * false.
	 */
	private boolean workState;
	
	private ToggleButton love_toggle;
	private ToggleButton sex_change;
	private ToggleButton work_toggle;
	private ImageView iv_userHeadPortrait;//head portrait image view
	private EditText userName_In;
	private EditText qqNumber_In;
	private EditText ophone_In;
	Dialog locationDialog;
	//返回的数据
	 List list = null;
	private String userName_meg = "";
	private String qqNumber_meg = null;
	private String ophone_meg = null;
	/**
	 * 0 when the sex switch is checked (boy icon), 1 when it is unchecked (girl icon).
	 */
	private int sex_meg = 0;
	private String xingzuo_num = "0";
	/**
	 * The privacy flags for qq, phone and birthday are 1 when their switch is checked and 0
	 * otherwise. They are stored under the *_isPublic keys.
	 */
	private int qq_bm= 0;
	private int shouji_bm= 0;
	private int shengri_bm= 0;
	private String userEmail_meg = "";
    /**
     * Stored as an offset from 1941: the year is point + 1941, so the default 46 gives 1987. The
     * month point is zero-based, and the day point is the day of month minus one.
     */
    private int user_year_point; 
	private int user_month_point; 
	private int user_day_point; 
	
    private String UserId="";
    private String IMEI="";
    private String localPhoneType="";
    
    private String url;
    private boolean isCmwap;
    /**
     * Set when a saved portrait file decodes at start-up. While it is true, the sex switch leaves
     * the image alone instead of showing a default icon.
     */
    private boolean isHastx = false;
    private HttpGetConnection hConnection;
    
    private String  HTTP_URL = "";
	private String postUrl = null;
	private String result_comment = null;
	private String email_comment;
	
	private String show_comment = "";
	private boolean isWeiboSaved = false;
	
	private File SDFile = Environment.getExternalStorageDirectory();
	private String AccessToken = "";
	private String TokenSecret = "";
	private String WeiBoLoginName = "";
	private String WeiBoUserName = "";
	/**
	 * Chooses which URL source doSendEmail uses. It flips each time an email request gets an empty
	 * or null reply.
	 */
	private boolean isBackup = false;
	private int screen_x;
	private String RequestEncode_str = "";
	private String id="";

	protected Handler handler = new Handler();
	/**
	 * Set by every editing handler. The back key and the password link check it before leaving, so
	 * they can offer to save first.
	 */
	private boolean infoChanged = false;
	/**
	 * Holds the birth date, hour and minute. Its epoch time in seconds is the last field of the
	 * uploaded record.
	 */
	private Calendar birthCal = Calendar.getInstance();
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		hasAdView(false);
		setContentView(R.layout.user_info);
		screen_x = getResources().getDisplayMetrics().widthPixels;
		//实例化 时间转换类
		dataChange = new DataChange();
		// Location codes and the sign number are read here, before SetView loads the other fields
		// from the same preferences.
		data = getSharedPreferences("suanming", Context.MODE_PRIVATE);
		xingzuo_num = data.getString("xingzuo_num_new", "0");
		//设置出生地btn
		 location_btn = (TextView) findViewById(R.id.location_btn);
		 locationCodes=new String[3];
			locationCodes[0] =data.getString("country", "-1");
			locationCodes[1] =data.getString("province", "-1");
			locationCodes[2] =data.getString("city", "-1");
			 // Turns the three stored codes into the name shown on the birthplace button.
			 String cityname  = 			getCityNameByCode(locationCodes[0],locationCodes[1],locationCodes[2]);
		      
			 
			 location_btn.setText( cityname);
			 
			 // One Dialog is reused for all three location steps; getZoneDialog replaces its
			 // content at each step.
			 locationDialog  = new Dialog(this);
		
		
		MD5 = new MD5Encryption();
		urlManage = new URLManage(getContext());
		urlManage_2 = new URLManage_2(getContext());
	
		 GetMobileInfo mif  =new GetMobileInfo(this);
		 localPhoneType = mif.GetMODEL();
		 IMEI  = mif.GetIMEI();
		
		 // Account credentials come from a separate "UserInfo" store. They are used for the email
		 // request and are sent inside the profile record.
		 SharedPreferences passwdfile = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		 id=passwdfile.getString("id", "");//userId
		 password=passwdfile.getString("Password", "");//判断账户密码
		 userName=passwdfile.getString("UserName", "");//判断账户密码
		 isWeiboSaved = passwdfile.getBoolean("isWeiboSaved", false);
		 
		  int accountType = passwdfile.getInt("accountType", -1);
	        // Accounts of type 2 get no password change row.
	        if (accountType == 2) {
	            findViewById(R.id.alterPasswordItem).setVisibility(View.GONE);
	        }
		//head portrait
		iv_userHeadPortrait = (ImageView) findViewById(R.id.iv_user_head_portrait);
		//select head portrait
		findViewById(R.id.bt_select_head_portrait).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Offers a source for the portrait. Row 1 opens the gallery; any other row starts
				// the camera.
				AlertDialog searchDialog = new AlertDialog.Builder(AlterData.this).create();
				searchDialog.setTitle(R.string.uploadFile_title);
				ListView listView = new ListView(getBaseContext());
				ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(getBaseContext(),
						R.array.uploadFile_array, android.R.layout.simple_expandable_list_item_1);
				listView.setAdapter(arrayAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if(position==1){  
			                //打开图库  
			            	 Intent intent = new Intent(Intent.ACTION_PICK, null);   
			                 // The gallery result goes back with PHOTOZOOM, and onActivityResult
			                 // passes its Uri to the cropper.
			                 intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");   
			                 startActivityForResult(intent, PHOTOZOOM);
			            }else{
			                //拍照    
			            	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
				            // The camera writes to temp.jpg at the external storage root.
				            // onActivityResult reads that same path back for PHOTOHRAPH.
				            intent.putExtra(MediaStore.EXTRA_OUTPUT,   
			                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));  
				            startActivityForResult(intent, PHOTOHRAPH);  
			            }
						searchDialog.cancel();
					} 
					
				});
				
	            searchDialog.setView(listView);
	            searchDialog.show();
				
			}
		});
		
		
		//name
		userName_In = (EditText) findViewById(R.id.userName_In);
		//性别
		sex_change = (ToggleButton) findViewById(R.id.toggleButton);
		
		// Checked means sex 0 with the boy icon, unchecked means 1 with the girl icon. The default
		// icon is swapped only when there is neither a saved nor a newly cropped portrait.
		sex_change.setOnClickListener(new View.OnClickListener() {
              
			@Override
			public void onClick(View v) {
				infoChanged = true;
				if(sex_change.isChecked()){
					sex_change.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_switch_on));
					if (!isHastx && userHeadPortrait == null) {
						iv_userHeadPortrait.setImageResource(R.drawable.sns_boy);
					}
					sex_meg=0;
				}
				else{
					sex_change.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_switch_off));
					if (!isHastx && userHeadPortrait == null) {
						iv_userHeadPortrait.setImageResource(R.drawable.sns_girl);
					}
					sex_meg=1;
				}
				
			}
		});
		
		// 隐私设置开关
        // qq
        ((ToggleButton) findViewById(R.id.tb_qq)).setOnClickListener(new View.OnClickListener() { // qq号码
                    // The three privacy switches follow the same pattern: checked gives 1 and the
                    // "on" image, unchecked gives 0 and the "off" image, and each marks the
                    // profile as changed.
                    @Override
                    public void onClick(View v) {
                    	infoChanged = true;
                        if (((ToggleButton) v).isChecked()) {
                            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_switch_on));
                            qq_bm=1;
                        } else {
                            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_switch_off));
                            qq_bm=0;
                        }
                    }
                }
        );
        // 手机
        ((ToggleButton) findViewById(R.id.tb_shouji)).setOnClickListener(new View.OnClickListener() { // 手机号码
                    @Override
                    public void onClick(View v) {
                    	infoChanged = true;
                        if (((ToggleButton) v).isChecked()) {
                            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_switch_on));
                            shouji_bm=1;
                        } else {
                            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_switch_off));
                            shouji_bm=0;
                        }
                    }
                }
         );
        // 生日
        ((ToggleButton) findViewById(R.id.tb_shengri)).setOnClickListener(new View.OnClickListener() { // 生日
                    @Override
                    public void onClick(View v) {
                    	infoChanged = true;
                        if (((ToggleButton) v).isChecked()) {
                            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_switch_on));
                            shengri_bm=1;
                        } else {
                            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_switch_off));
                            shengri_bm=0;
                        }
                    }
                }
         );
		//跳槽开关
		work_toggle = (ToggleButton) findViewById(R.id.work_toggle);
		// Inverted mapping: a checked switch sets workState false, which sendUserData sends as 1.
		work_toggle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				infoChanged = true;
				if(work_toggle.isChecked()){
					work_toggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_switch_on));
					workState=false;
				}
				else{
					work_toggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_switch_off));
					workState=true;
				}
				
			}
		});
		
		//爱情开关
		love_toggle = (ToggleButton) findViewById(R.id.love_toggle);
		// Same inverted mapping as the work switch: checked sets loveState false, which is sent as
		// 1.
		love_toggle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				infoChanged = true;
				if(love_toggle.isChecked()){
					love_toggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_switch_on));
					loveState=false;
				}
				else{
					love_toggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_switch_off));
					loveState=true;
				}
			}
		});
		
		//QQ
		qqNumber_In = (EditText) findViewById(R.id.qqNumber_In);
		//phone
		ophone_In = (EditText) findViewById(R.id.ophone_In);
		//email
		user_email = (TextView) findViewById(R.id.user_email);
		
		go_email = (Button) findViewById(R.id.go_email);
		go_email.setOnClickListener(new View.OnClickListener() {
		
					@Override
					public void onClick(View arg0) {
						showAddEmaiDialog();
					}
				});
		
		yanzheng = (Button) findViewById(R.id.yanzheng);
		// Goes to the email check screen and finishes this one without looking at infoChanged.
		yanzheng.setOnClickListener(new View.OnClickListener() {
		
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(AlterData.this,  EmailCheck.class);
						startActivity(in);
						finish();
					}
				});
		
		
		
		location_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Resets the step counter so that every press starts from the country list.
				indexOfSax=0;
				 getZoneDialog();
				}
			
		});
		
		
		
		data = getSharedPreferences("suanming", Context.MODE_PRIVATE);

		// The day point is read here rather than in SetView. It must be loaded before SetView,
		// which uses it to build the birth date text.
		user_day_point = data.getInt("user_day_point", 14);
		//实例化时间 设置时间
		SetView();
		//设置日历
		//实例化 设置年月日
		birthCal.set(user_year_point+1941,user_month_point,user_day_point+1);
		//设置时分
		birthCal.set(Calendar.HOUR_OF_DAY, user_hour_point);
		birthCal.set(Calendar.MINUTE, user_minute_point);
		birthCal.set(Calendar.SECOND, 0);
		
		

		// 页面的 btn
		Button ok_btn = (Button) findViewById(R.id.btnOk);
		ok_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passing true makes the post-save step go to SnsManager.
				sendUserInfo(true);
			}

		});
		
		alterPassword_tv = (TextView) findViewById(R.id.alterPassword);
		alterPassword_tv.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				//按钮点击动画
				Animation animation1 = new AlphaAnimation(1.0f, 0.5f);// 控件逐渐
		        animation1.setDuration(100);
		        v.startAnimation(animation1);
		         
		        Animation animation2 = new AlphaAnimation(0.5f, 1.0f);// 控件逐渐
		        animation2.setDuration(100);
		        v.startAnimation(animation2);
				// With unsaved edits, the user can save first; sendUserInfo(false) then goes to
				// AlterPassword after the request. Discarding goes there directly.
				if(infoChanged)
				{
					AlertDialog.Builder builder =new AlertDialog.Builder(AlterData.this)
					.setTitle(getString(R.string.wenxin))
					.setMessage(getResources().getString(R.string.warn_no_save));
					builder.setPositiveButton("保存", new DialogInterface.OnClickListener(){
						  public void onClick(DialogInterface arg0, int arg1){
							  sendUserInfo(false);
				     }});
					builder.setNegativeButton("不保存", new DialogInterface.OnClickListener(){
				         public void onClick(DialogInterface arg0, int arg1){
				       	  Intent in = new Intent(AlterData.this, AlterPassword.class);
				       	startActivity(in);
				       	finish();
				       }});
					builder.show();
				}
				else
				{
					Intent in = new Intent(AlterData.this, AlterPassword.class);
			       	startActivity(in);
			       	finish();
				}
			}
		});
		
		
		// Runs after SetView has placed a default icon. A saved portrait from an earlier
		// successful upload replaces that icon and sets isHastx.
		String path =  SDFile.getAbsolutePath() + File.separator
				+ "Immortal/picture/userHeadPortrait.jpg";
		Bitmap savedPortrait = BitmapFactory.decodeFile(path);
		if (savedPortrait != null ) {
		    isHastx = true;
			iv_userHeadPortrait.setImageBitmap(savedPortrait);
		}
	}

	/**
	 * Each call reopens the raw location XML and parses it with the check-name helper. When
	 * checkCodes returns the helper's own value field, the name comes from readXMLAgain on the
	 * same stream instead.
	 */
	String getCityNameByCode(String countryCode , String provniceCode , String cityCode){
		
		//判断国家 ， 省份 ，城市  地址的 XML 
		Print.System( "AlterData  验证codes  " + countryCode +"  "+ provniceCode +"  "+cityCode);
		locationFileInput = getResources().openRawResource(R.raw.location);
		sns_location_PullXMLCheckCityName.readXML(locationFileInput);
		
		    String name = sns_location_PullXMLCheckCityName.checkCodes(countryCode,  provniceCode,cityCode);
		    
		    if(name.equals(sns_location_PullXMLCheckCityName.value)){
		    name = 	sns_location_PullXMLCheckCityName.readXMLAgain(
		    locationFileInput,countryCode,  provniceCode,cityCode);
		    } 
		return name;
	}
	
	/**
	 * Records which list is on screen: 1 is countries, 2 is provinces, 3 is cities. getZoneDialog
	 * raises it before showing a list, so the click handler knows which level was picked.
	 */
	int indexOfSax = 0;
	
	
	/**
	 * Each call reopens the raw XML, parses the next level, and shows it in the shared dialog. A
	 * click stores the choice and calls this method again, so the chooser moves country, then
	 * province, then city. With the counter at 3, the final recursive call only closes the stream
	 * and returns.
	 */
	void getZoneDialog(){
	    String dialogTitle = "";
		//判断国家 ， 省份 ，城市  地址的 XML 
		locationFileInput = getResources().openRawResource(R.raw.location);
		
		if(indexOfSax ==0){
			dialogTitle = getString(R.string.choose_country);
			sns_location_RegionSax.readXML(locationFileInput);
			list = sns_location_RegionSax.countryNameList;
			++indexOfSax;
		}else
			if(indexOfSax ==1){
			dialogTitle = getString(R.string.choose_proince);
			sns_location_PullXMLGetProvinces.readXML(locationFileInput);
			list = sns_location_PullXMLGetProvinces.provinceNameList;
			indexOfSax = 2 ;
		}else if(indexOfSax == 2){
			dialogTitle = getString(R.string.choose_city);
			sns_location_PullXMLGetCitys.readXML(locationFileInput);
			list = sns_location_PullXMLGetCitys.cityNameList;
			indexOfSax=3;
		}else
		{
			try {
				locationFileInput.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return ;
		}
	     Print.System("list is " + list);
	     // A level with no entries closes the dialog. The codes stay as the previous click left
	     // them, with lower levels at "-1".
	     if(list.size() ==0)
	     {
	    	 locationDialog.dismiss();
	    	 return;
	     }
	      
	      ArrayAdapter adapter  = new ArrayAdapter<String>(this,R.layout.sns_choose_location_list_item, list);
	      if(adapter!=null){
		  View myView3 = this.getLayoutInflater().inflate(R.layout.sns_choose_location_list, null);
		  ListView listView   = (ListView) myView3.findViewById(R.id.contacts_list);
	     
		  listView.setAdapter(adapter);
		  listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Print.System(position);
				// Country picked: its code is handed to the province helper before the next call
				// parses provinces, and the province and city codes are reset to "-1".
				if(indexOfSax ==1){
					sns_location_PullXMLGetProvinces.defaultContryCode =
						sns_location_RegionSax.countryCodeList.get(position);
					locationCodes[0]=  sns_location_RegionSax.countryCodeList.get(position);
					locationCodes[1] = locationCodes[2] = "-1";
					location_btn.setText(sns_location_RegionSax.countryNameList.get(position));
				}
				// Province picked: its code and name go to the city helper, the city code is
				// reset, and the button shows the province name.
				if(indexOfSax==2){
					sns_location_PullXMLGetCitys.defaultprovinceCode =
						sns_location_PullXMLGetProvinces.provinceCodeList.get(position);
					sns_location_PullXMLGetCitys.defaultprovinceName =
						sns_location_PullXMLGetProvinces.provinceNameList.get(position);
					locationCodes[1] =
						sns_location_PullXMLGetCitys.defaultprovinceCode;
					locationCodes[2] = "-1";
					location_btn.setText(sns_location_PullXMLGetCitys.defaultprovinceName);
				}
				
				// City picked: the button shows "province.city" and the dialog closes. The
				// recursive call below then sees counter 3 and stops.
				if(indexOfSax ==3){
					location_btn.setText(sns_location_PullXMLGetCitys.defaultprovinceName
							+"." +sns_location_PullXMLGetCitys.cityNameList.get(position) );
					locationCodes[2] =  sns_location_PullXMLGetCitys.cityCodeList.get(position);
					 locationDialog.dismiss();
				}
				 // Moves to the next level with the counter already advanced.
				 getZoneDialog();
			}
		  });
		  locationDialog.setTitle(dialogTitle);
		  locationDialog.setContentView(myView3);
		  locationDialog.show();
	      }
		
	}
	 //提示保存或不保存
    public void ShowDialog(){
    	// Back-key prompt. Saving calls sendUserInfo(true), so both choices end on SnsManager.
    	AlertDialog.Builder builder =new AlertDialog.Builder(AlterData.this)
    	.setTitle(getString(R.string.wenxin))
    	.setMessage(getResources().getString(R.string.warn_no_save));
    	builder.setPositiveButton("保存", new DialogInterface.OnClickListener(){
			  public void onClick(DialogInterface arg0, int arg1){
				  sendUserInfo(true);
	     }});
    	builder.setNegativeButton("不保存", new DialogInterface.OnClickListener(){
	         public void onClick(DialogInterface arg0, int arg1){
	       	  Intent in = new Intent(AlterData.this, SnsManager.class);
				startActivity(in);
				finish();
	       }});
    	builder.show();
    }
    //系统按钮监听
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {  
      // Back with unsaved edits asks first; otherwise it goes straight to SnsManager and finishes.
      if(keyCode == KeyEvent.KEYCODE_BACK)
      {
      	if(infoChanged)
      	{
      		ShowDialog();
      	}
      	else{
      		Intent in = new Intent(this, SnsManager.class);
			startActivity(in);
			finish();
      	}
      } 
      return false;  
    }  
 
	/**
	 *	从存储的资料初始化界面
	 */
	private void SetView() {
		// The defaults 46, 5 and 0 give 1987, month index 5 and hour index 0 when nothing has been
		// stored yet.
		user_year_point = data.getInt("user_year_point", 46);
		Print.System( "SetView--user_year_point:"+user_year_point);
		user_month_point = data.getInt("user_month_point", 5);
		user_hour_point = data.getInt("user_hour_point", 0);
		// The minute is not stored, so it is fixed at 1 for the timestamp.
		user_minute_point = 1;//数据库里不存出生分
		xingzuo_num = data.getString("xingzuo_num_new", "0");
		userName_meg=data.getString("userName_meg", "");
		userEmail_meg=data.getString("userEmail_meg", "");
		sex_meg=data.getInt("sex_meg", 0);
		workState=data.getBoolean("workState", false);
		loveState=data.getBoolean("loveState", false);
		qqNumber_meg=data.getString("qqNumber_meg", "");
		ophone_meg=data.getString("ophone_meg", "");
		qq_bm= data.getInt("qq_isPublic", 0);
		shouji_bm  = data.getInt("phone_isPublic", 0);
		shengri_bm = data.getInt("borndate_isPublic", 0);
		//年龄
		findViewById(R.id.tv_age).
		setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v) {
				
			        showTimeChoose();
			       
			}});
		//姓名
		userName_In.setText(userName_meg);
		
		//邮箱验证
		userEmail_meg=data.getString("userEmail_meg", "");
		// Any status other than "yes" shows the unverified suffix and the verify button.
		String emailStatus = data.getString("email_status", "no");
		
		if(emailStatus.equals("yes")){
		
			user_email.setText(getString(R.string.ur_email) + userEmail_meg + getString(R.string.check_yes));
			
		}else{
			user_email.setText(getString(R.string.ur_email) + userEmail_meg + getString(R.string.check_no));
			yanzheng.setVisibility(View.VISIBLE);
		}
		
		
		// This check runs second and overrides the one above. An empty address shows the add
		// button and hides verify; a non-empty one hides the add button and rewrites the text
		// without the status suffix.
		if(userEmail_meg.equals("")){
			go_email.setVisibility(View.VISIBLE);
			yanzheng.setVisibility(View.GONE);
		}else
		{
			go_email.setVisibility(View.GONE);
			user_email.setText(getString(R.string.ur_email) + userEmail_meg);
		}
		
		// Only the unchecked state sets its background here. A checked switch keeps the background
		// from the layout.
		if(qq_bm == 0)
		{
			((ToggleButton)findViewById(R.id.tb_qq)).setChecked(false);
			((ToggleButton)findViewById(R.id.tb_qq)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_switch_off));
		}
		else
		{
			((ToggleButton)findViewById(R.id.tb_qq)).setChecked(true);
		
		}
		
		if(shouji_bm == 0)
		{
			((ToggleButton)findViewById(R.id.tb_shouji)).setChecked(false);
			((ToggleButton)findViewById(R.id.tb_shouji)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_switch_off));
		}
		else
		{
			((ToggleButton)findViewById(R.id.tb_shouji)).setChecked(true);
			
		}
		
		if(shengri_bm == 0)
		{
			((ToggleButton)findViewById(R.id.tb_shengri)).setChecked(false);
			((ToggleButton)findViewById(R.id.tb_shengri)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_switch_off));
		}
		else
		{
			((ToggleButton)findViewById(R.id.tb_shengri)).setChecked(true);
			
		}
				
		//性别toggle真假
		if(sex_meg==1){
			
			// isHastx is still false at this point, because onCreate loads the saved portrait
			// after SetView. A default icon is therefore always set here first.
			sex_change.setChecked(false);
			sex_change.invalidate();
			if (!isHastx) {
				iv_userHeadPortrait.setImageResource(R.drawable.sns_girl);
			}
			sex_change.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_switch_off));
		}else{
			
			sex_change.setChecked(true);
			sex_change.invalidate();
			if (!isHastx) {
				iv_userHeadPortrait.setImageResource(R.drawable.sns_boy);
			}
			sex_change.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_switch_on));
		}
		//工作开关真假
		if(workState){
			// Mirrors the click handler's inversion: a stored true shows the switch unchecked.
			work_toggle.setChecked(false);
			work_toggle.invalidate();
			work_toggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_switch_off));
			
		}
		else{
			
			work_toggle.setChecked(true);
			work_toggle.invalidate();
			work_toggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_switch_on));
		}
		//爱情开关真假
		if(loveState){
			
			love_toggle.setChecked(false);
			love_toggle.invalidate();
			love_toggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_switch_off));
			
		}
		else{
			love_toggle.setChecked(true);
			love_toggle.invalidate();
			love_toggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_switch_on));
		}
		//qq
		qqNumber_In.setText(qqNumber_meg);
		//电话
		ophone_In.setText(ophone_meg);
		
		user_borndate = (TextView) findViewById(R.id.user_borndate);
		
		// Recomputes the age each time the birth date text changes. The age is the year
		// difference, minus one when the current month is before the birth month; days are
		// ignored. Time.month is zero-based, like user_month_point. Example: birth point 46 with
		// month 5, and a current month of 3, gives one less than the current year minus 1987.
		user_borndate.addTextChangedListener(new TextWatcher()
		{

			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				Time t = new Time();
				t.setToNow();
				((TextView) findViewById(R.id.tv_age)).setText((t.year
						- (user_year_point + 1941) + (((t.month >= user_month_point) ? 0
						: -1))) + "");
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			public void afterTextChanged(Editable s)
			{
			}
		});

		// 设置出生时间
		user_bornHour = (TextView) findViewById(R.id.user_birth_hour);
		
		// One listener serves both the hour label and the dialog's confirm button, and it tells
		// them apart by view id. The dialog is built on the first tap and then reused.
		user_bornHour.setOnClickListener(new View.OnClickListener()
		{
			Dialog inputMeagessDialog = null;
			WheelView hourSelect;

			public void onClick(View v)
			{
				if (v.getId() == R.id.user_birth_hour)
				{
					if (inputMeagessDialog == null)
					{
						inputMeagessDialog = new Dialog(AlterData.this);
						inputMeagessDialog.setTitle(R.string.sns_select_born_hour);
						View myView = AlterData.this.getLayoutInflater().inflate(R.layout.hour_select_layout, null);
						inputMeagessDialog.setContentView(myView);
						inputMeagessDialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
						hourSelect = (WheelView) myView.findViewById(R.id.whv_hour_select);
						hourSelect.setTextSize(22);
						hourSelect.setCyclic(true);
						// The wheel shows the bazi_hour entries, so a wheel index equals the hour
						// of day stored in user_hour_point.
						ArrayWheelAdapter<String> arrayWA = new ArrayWheelAdapter<String>(AlterData.this.getResources().getStringArray(R.array.bazi_hour));
						hourSelect.setAdapter(arrayWA);
						hourSelect.setCurrentItem(user_hour_point);
						Button begin = (Button) myView.findViewById(R.id.beginconv);
						begin.setText(R.string.text_ok);
						begin.setOnClickListener(this);
					}
					inputMeagessDialog.show();
				} else if (v.getId() == R.id.beginconv)
				{
					// Confirm copies the wheel index into the hour field and birthCal, then
					// refreshes the label.
					user_hour_point = hourSelect.getCurrentItem();
					birthCal.set(Calendar.HOUR_OF_DAY, user_hour_point);
					updateTime();
					inputMeagessDialog.cancel();
				}
			}

			private void updateTime()
			{
				// The label comes from the hour array at the 12-way index from getTimeZhi, not at
				// the raw hour.
				user_bornHour.setText(getResources().getStringArray(R.array.hour)[getTimeZhi(user_hour_point)]);
			}
			// 实例化 显示时间
			{
				// An instance initializer, so it runs when the listener is constructed and the
				// stored hour shows at once.
				updateTime();
			}
		});
		// Set after the TextWatcher is attached, so this first text also fills the age field.
		user_borndate.setText((user_year_point + 1941) + "." + (user_month_point + 1) + "." + (user_day_point+1));
		user_borndate.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v) {
			        showTimeChoose();
			       
			}});
	}
	//返回时辰
	private int getTimeZhi(int time) {
		// Maps hour 0-23 to 12 two-hour slots with 23 and 0 sharing slot 0. Example: 23 gives
		// (24/2)%12 = 0, 1 and 2 give 1, 3 gives 2, and 12 gives 13/2 = 6.
		return ((time + 1) / 2) % 12;
	}
    //添加时间
	public void showTimeChoose(){
	  	// Builds a date dialog. It first tries, by reflection, to limit the year field of the
	  	// platform picker to 1900-2012. Any layout that does not match makes the attempt fail
	  	// quietly and leaves the range unchanged.
	  	final AlertDialog searchDialog = new  AlertDialog.Builder(this).create();
		  final DatePicker dp; 
		  dp = new DatePicker(getBaseContext()); 
		//尝试修改生日的控件
			try{
				 // A known year of 2000 lets the loop find the year field by its text "2000".
				 dp.init(2000, 6, 15, null);
				ViewGroup second = null; 
				for(int j=0;j < ((ViewGroup)dp.getChildAt(0)).getChildCount() ;j++){ 
				//判断文本框是否是  2000 year，来决定所需要的设置范围 的viewgroup 
				   second = (ViewGroup)((ViewGroup)dp.getChildAt(0)).getChildAt(j); 
				   // Each child group is assumed to hold an EditText at index 1. A mismatch
				   // throws, and the catch below ends the whole range attempt.
				   if( ((EditText)second.getChildAt(1)).getText().toString().equals("2000")){ break;} 
				} 
			Class[] partypes = new Class[2]; partypes[0] = int.class; partypes[1] = int.class; 
			//通过反射调用 setRange 限定年份范围
			Method setRangeMethod; 
			setRangeMethod = second.getClass().getMethod("setRange", partypes);
			setRangeMethod.invoke(second, new Object[]{1900,2012});
			}catch(Exception e){}
		searchDialog.setMessage(getString(R.string.sns_select_borndate_1900));
		searchDialog.setButton(getResources().getString(R.string.text_ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dp.clearFocus();
					
			  		// OK converts the picked date back to points. Example: 1990, month 2 (March),
			  		// day 10 gives year point 49, month point 2, day point 9, and the text
			  		// "1990.3.10".
			  		birthCal.set(dp.getYear(), dp.getMonth(), dp.getDayOfMonth());
					user_year_point=dp.getYear()-1941;
					user_month_point=dp.getMonth();
					user_day_point=dp.getDayOfMonth()-1;
					user_borndate.setText((user_year_point+1941) + "." + (user_month_point + 1) + "." + (user_day_point+1));
			        searchDialog.cancel();
			        infoChanged = true;
				}
		});
		searchDialog.setButton2(getResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
			        searchDialog.cancel();
				}
		});
		searchDialog.setView(dp);
		try{
			 // Starts the picker on the stored date, reversing the offsets used for the points.
			 dp.init(user_year_point+1941, user_month_point, user_day_point+1, null);
			}catch(Exception e){}
		searchDialog.show();
	}
	
	/**
	 * Refuses a blank nickname. Otherwise it shows a wait dialog and runs the network work on a
	 * new thread. The thread posts back to the UI thread to report and navigate; navigation
	 * happens whatever the result, with state true going to SnsManager and false to AlterPassword.
	 */
	private void sendUserInfo(final boolean state){
		userName_meg = userName_In.getText().toString();
		if (userName_meg == null || userName_meg.trim().equals("")) {
			Toast.makeText(AlterData.this, R.string.error_msg_nickname_null, Toast.LENGTH_LONG).show();
		} else {
			View myView2 = LayoutInflater.from(AlterData.this).inflate(R.layout.wait_dialog, null);
			final Dialog InputMeagessDialog = new Dialog(AlterData.this);
			InputMeagessDialog.setContentView(myView2);
			InputMeagessDialog.setTitle(getString(R.string.dealing));
			InputMeagessDialog.show();
			new Thread(new Runnable() {
				public void run() {
					sendUserData();
					handler.post(new Runnable() {
						public void run() {
							InputMeagessDialog.cancel();
						
							// Server reply "1" means saved. Null or "2" shows a network error; any
							// other reply shows no message.
							if (result_comment != null && result_comment.equals("1")){
										Toast.makeText(AlterData.this, getResources().getString(R.string.DataSaveSucess), Toast.LENGTH_LONG).show();
													
										// WeiBoUserName was filled by sendUserData on the worker
										// thread. A non-empty value records in UserInfo that the
										// weibo data has been sent.
										if(!WeiBoUserName.equals("")){
											isWeiboSaved = true;
											SharedPreferences UserInfo = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
											SharedPreferences.Editor userInfoEditor = UserInfo.edit();
											userInfoEditor.putBoolean("isWeiboSaved",isWeiboSaved);
											userInfoEditor.commit();
										}
							}
							else if(result_comment == null || result_comment.equals("2")){
								
								Toast.makeText(AlterData.this, getResources().getString(R.string.text_data_network_error), Toast.LENGTH_LONG).show();	
						 }
							// Marks the profile as changed and clears dataTime_ys in the shared
							// preferences. This runs whether or not the request succeeded.
							SharedPreferences prefs = getSharedPreferences("suanming", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean("dataChanged", true);
							editor.putString("dataTime_ys", "");
							editor.commit();
							
							if(state){
								Intent in = new Intent(AlterData.this, SnsManager.class);
								startActivity(in);
								finish();
							}
							else{
								Intent in = new Intent(AlterData.this, AlterPassword.class);
						       	startActivity(in);
						       	finish();
							}
									
						}
					});
				}
			}).start();
		}
	}

	// 发送更改数据
	private void sendUserData() {
		
		// Runs on the worker thread. It writes every field to local preferences before the
		// request, so local data changes even when the network call fails. It then builds and
		// sends the record and uploads a new portrait if one exists.
		userName_meg = userName_In.getText().toString();

		qqNumber_meg = qqNumber_In.getText().toString();
		
		ophone_meg=ophone_In.getText().toString();

		// The sign number is recomputed from the month and day points on every save.
		xingzuo_num=dataChange.getStar(user_month_point, user_day_point);
		
	Print.System("存储shared中与发送到服务器的    年份是  "+user_year_point );
		
				SharedPreferences prefs = getSharedPreferences("suanming", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("user_year_point", user_year_point);
				Print.System( "editor:user_year_point" + user_year_point);
				editor.putInt("user_month_point", user_month_point);
				editor.putInt("user_day_point", user_day_point);
				editor.putInt("user_hour_point", user_hour_point);
				editor.putInt("user_minute_point", user_minute_point);
				editor.putString("xingzuo_num_new", xingzuo_num);
				editor.putString("userName_meg", userName_meg);
				editor.putInt("sex_meg", sex_meg);
				editor.putInt("qq_isPublic", qq_bm);
				editor.putInt("phone_isPublic", shouji_bm);
				editor.putInt("borndate_isPublic", shengri_bm);
				editor.putString("qqNumber_meg", qqNumber_meg);
				editor.putString("ophone_meg",ophone_meg  );
				editor.putBoolean("workState",workState);
				editor.putBoolean("loveState", loveState );
				
				//Commit changes
				editor.commit();
				// Weibo tokens and names are read fresh here and go into the record, empty when
				// absent.
				SharedPreferences weiboPrefs = getSharedPreferences("WeiboInfo",
						Context.MODE_PRIVATE);
				AccessToken = weiboPrefs.getString("AccessToken", "");
				TokenSecret = weiboPrefs.getString("TokenSecret", "");
				WeiBoUserName = weiboPrefs.getString("WeiBoUserName", "");
				WeiBoLoginName = weiboPrefs.getString("WeiBoLoginName", "");

				// 27 fields in a fixed order that the receiver depends on. The year, month and day
				// go as points, not calendar values; field 12 is always "0"; phone privacy comes
				// before qq privacy; the last field is birthCal in epoch seconds.
				String postUrl = UserId + "#" + localPhoneType + "#" + userName_meg
				+ "#" + qqNumber_meg + "#" + ophone_meg + "#" 
				+ xingzuo_num
				+ "#" + IMEI + "#" + sex_meg
				+ "#" + user_year_point + "#" + user_month_point + "#"
				+ user_day_point + "#" + "0" + "#" + userName + "#"
				+ userEmail_meg + "#" + AccessToken + "#"
				+ TokenSecret + "#" + WeiBoUserName + "#"
				+ WeiBoLoginName + "#" + (workState? 0:1)
				+ "#" + (loveState? 0:1)
				+ "#" + (shouji_bm)
				+ "#" + (qq_bm)
				+ "#" + (shengri_bm)   //个人隐私 设置
				+"#"+locationCodes[0]+ "#" + locationCodes[1] + "#" + locationCodes[2]
				+	"#"+	(birthCal.getTimeInMillis()/1000) 	 	;
				Print.System("AlertData 上传服务器的code是     " +
						locationCodes[0] +"  " + locationCodes[1] +"  "+ locationCodes[2]);
				
				// The encoded record is appended to the URL for key 69. If building it throws, the
				// same key is tried from urlManage_2.
				try {
					url = urlManage.getURL(69)
							+ UtilsTools.encode(postUrl.getBytes());
				} catch (Exception e) {
					e.printStackTrace();
					url = urlManage_2.getURL(69)
							+ UtilsTools.encode(postUrl.getBytes());
				}
				// 请求地址含有账号令牌，不写入日志
				Print.log(Log.DEBUG , "Alterdata" , "Alterdata");
				hConnection = new HttpGetConnection();
				// isCmwap selects the connection path; either way the reply text becomes
				// result_comment, which sendUserInfo reads.
				if (isCmwap) {
					result_comment = hConnection.conByCnwap(url);
				} else {
					result_comment = hConnection.getContentFromURL(url);
				}
				Print.System("AlertData 查看上传的接口         " );
			
			String userPicUrl = "http://img.portal.example/newwap/data.php?softid="+"getUserPic"+"&channel=lingjimiaosuan&data=";
			
			// Only a portrait cropped in this session is uploaded. The upload shows its own
			// message, so its result is not used here.
			if( userHeadPortrait != null){
				String result = uploadFile(userPicUrl+UtilsTools.encode(id.getBytes()));
				if(  null != result && result.contains("success")){
				}
			}
	}
	private void showAddEmaiDialog(){
		
		addEmaildialog = new Dialog(this, R.style.TANCStyle);
		addEmaildialog.setContentView(R.layout.email_dialog);
		addEmaildialog.setCancelable(true);
		final EditText email_edit = (EditText)addEmaildialog.findViewById(R.id.email_In);
		Button btnOk = (Button) addEmaildialog.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Pattern pattern=Pattern.compile("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");
				Matcher matcher=  pattern.matcher(email_edit.getText());
			if (!matcher.matches()) {
				Toast.makeText(AlterData.this, getText(R.string.suggust_userEmail), Toast.LENGTH_SHORT).show();
			} else {
				sendEmailInBackground(email_edit.getText().toString());
				addEmaildialog.cancel();
			}
			}
		});
		addEmaildialog.show();
	
	}
	
	/**
	 * 后台线程发送email
	 * 
	 * @param email
	 */
	private void sendEmailInBackground(final String email) {
		// Runs doSendEmail off the UI thread, then reports on it. A null reply with isBackup now
		// true retries once. The first failure flips isBackup to true, so the retry uses the
		// second URL source; if that also fails, the flag flips back to false and the network
		// error toast shows. Replies other than "yes", "no" and "cannot" show nothing.
		new Thread(new Runnable() {
			public void run() {
				doSendEmail(email);
				handler.post(new Runnable() {
					public void run() {
						if(email_comment != null && email_comment.equals("yes")){
							Toast.makeText(AlterData.this,  getResources().getString(R.string.emailSend), Toast.LENGTH_LONG).show();
							SharedPreferences userInfo = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = userInfo.edit();
							// Records in UserInfo that an email has been submitted.
							editor.putString("isEmailSave", "notempty");
							editor.commit();
						}else if(email_comment != null && email_comment.equals("no"))
						{
							Toast.makeText(AlterData.this,  getResources().getString(R.string.emailNotSend), Toast.LENGTH_LONG).show();
						}else if(email_comment != null && email_comment.equals("cannot"))
						{
							Toast.makeText(AlterData.this,  getResources().getString(R.string.emailExist), Toast.LENGTH_LONG).show();
						}
						else if(isBackup && email_comment == null){
							sendEmailInBackground(email);
						}else if(email_comment == null){
							Toast.makeText(AlterData.this, getResources().getString(R.string.text_data_network_error), Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}).start();
	}
	private void doSendEmail(String email) {
		PackageInfo pinfo = null;
		try {
			pinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Used only inside the request string below.
		String versionCode = String.valueOf(pinfo.versionCode); // 返回版本号，在sdk里面
		
		// Four '#'-joined fields: the account name, an MD5 of the stored password with a fixed
		// suffix, the entered address, and the app version code.
		RequestEncode_str = userName + "#" + MD5Encryption.MD5(password+"YOUR_SALT_HERE") + "#" + email+"#"+versionCode;
		if(isBackup){
			//获取service层手机接口文档
			HTTP_URL = urlManage_2.getURL(48);
		}
		else{
			HTTP_URL = urlManage.getURL(48);
		}
		// The URL for key 48 comes from urlManage, or from urlManage_2 when isBackup is set, with
		// the encoded request appended.
		postUrl = HTTP_URL + UtilsTools.encode(RequestEncode_str.getBytes());
		hConnection = new HttpGetConnection();
		if (isCmwap) {
			result_comment = hConnection.conByCnwap(postUrl);
		} else {
			result_comment = hConnection.getContentFromURL(postUrl);
		}
			
		// A non-empty reply becomes email_comment. Null or empty clears it and flips isBackup,
		// which sets up the retry in sendEmailInBackground.
		if(result_comment != null && !"".equals(result_comment))
		{
			email_comment = result_comment;
		}else{
			email_comment = null;
			isBackup = !isBackup? true:false;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled result (0) stops every branch, including the crop step.
		if(resultCode == NONE) // 取消时不处理  
            return;  
            // 拍照  
       if (requestCode == PHOTOHRAPH) {  
            //拍照图片保存在存储根目录下  
            File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");  
            // The camera result has no data to read; the image is at the EXTRA_OUTPUT path given
            // when it was launched.
            startPhotoZoom(Uri.fromFile(picture));  
       }  
        
       // For the camera branch this returns after the crop has already been started.
       if (data == null)  
             return;  
        
       // 读取相册缩放图片  
       if (requestCode == PHOTOZOOM) {  
            // A gallery result carries the picked image Uri, which is handed to the cropper.
            startPhotoZoom(data.getData());  
       } 
          // 处理结果  
          if (requestCode == PHOTORESOULT) {  
             Bundle extras = data.getExtras();  
             if (extras != null) {  
                  
                  // The cropped bitmap arrives in the "data" extra because of return-data. It is
                  // only displayed and kept here; it is uploaded on the next save.
                  userHeadPortrait = extras.getParcelable("data");  
                  iv_userHeadPortrait.setImageBitmap(userHeadPortrait);
                  infoChanged = true;
             }  
        
        }  
      super.onActivityResult(requestCode, resultCode, data);  
		
	}
	
	// 调用系统裁剪图片
    public void startPhotoZoom(Uri uri){
        // Starts a crop request for a square 96x96 result. With return-data set, the bitmap comes
        // back in the result intent rather than as a file.
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(uri, "image/*");  
        // crop为true是设置在开启的intent中设置显示的view可以剪裁  
        intent.putExtra("crop", "true");  
  
        // aspectX aspectY 是宽高的比例  
        intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1);  
  
        // outputX,outputY 是剪裁图片的宽高  
        intent.putExtra("outputX", 96);  
        intent.putExtra("outputY", 96);  
        intent.putExtra("return-data", true);                   
          startActivityForResult(intent, PHOTORESOULT);  
       }
    
    
      /**
       * Posts the portrait as a hand-built multipart body and reads the first reply line as JSON.
       * On status 1 it also writes the bitmap to the path onCreate loads at start-up. It shows a
       * message on the UI thread because it runs on the save thread, and returns "success", "" for
       * another status, or null if anything throws.
       */
      private String uploadFile(String actionUrl) {
          String ret = null;
         String srcPath = "/sdcard/Immortal/picture/userHeadPortrait.jpg" ;

         String end = "\r\n";  
         String twoHyphens = "--";  
         // The Content-Type header names the boundary without dashes; each body delimiter adds
         // "--" in front, and the closing one adds "--" after as well.
         String boundary = "******";  
         DataOutputStream dos = null;
         InputStream is = null;
         try {  
             
             URL url = new URL(actionUrl);  
        
             HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();  
          //允许输入输出流
              httpURLConnection.setDoInput(true);  
              httpURLConnection.setDoOutput(true);  
              httpURLConnection.setUseCaches(false);  
              //使用post方式
              httpURLConnection.setRequestMethod("POST");
              //保持长连接
              httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
              
              httpURLConnection.setRequestProperty("Charset", "UTF-8");
              httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);
             
              
             dos = new DataOutputStream(httpURLConnection.getOutputStream());  
              dos.writeBytes(twoHyphens + boundary + end);  
              // The filename is the last path segment of srcPath. Only the name is used; the bytes
              // come from the in-memory bitmap.
              dos.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\""+ srcPath.substring(srcPath.lastIndexOf("/") + 1) +"\"" +end);  
              dos.writeBytes(end);  
             
          //采用bitmap方式直接添加进去
              userHeadPortrait.compress(Bitmap.CompressFormat.JPEG, 75, dos);
             dos.writeBytes(end);  
             dos.writeBytes(twoHyphens + boundary + twoHyphens + end);  
             dos.flush();  
             
             is = httpURLConnection.getInputStream();

             InputStreamReader isr = new InputStreamReader(is, "utf-8");  
             BufferedReader br = new BufferedReader(isr);  
             JSONObject jsObj = new JSONObject(br.readLine());
             String result;
             // optInt gives -1 when "status" is missing or not a number, so such replies count as
             // failure.
             if (1 == jsObj.optInt("status", -1)) {
                 result = "success";
             } else {
                 result = "";
             }
                  //成功的话才写图片至SD卡
                 if(null != result && result.contains("success")) {
                 //写文件
                  {
               	  String savePath = SDFile.getAbsolutePath() + File.separator
       				+ "Immortal/picture/userHeadPortrait.jpg" ;
               	  
             	    File file = null;
             		FileOutputStream fos = null;
             		
             		
             		  try {
            			  	
                 			//创建所在文件夹	
             			int lastSprit = savePath.lastIndexOf("/");	
				        String parentPath = savePath.substring(0, lastSprit + 1);
				        File parent = new File(parentPath);
				        // mkdirs creates any missing parent folders. createNewFile returns false
				        // for an existing file, which the FileOutputStream below then overwrites.
				        parent.mkdirs();
				        file = new File(savePath);
				        
				        boolean create_success = file.createNewFile();  
                  if(create_success){ } 
				        fos = new FileOutputStream(file);
			userHeadPortrait
					.compress(Bitmap.CompressFormat.JPEG, 75,fos);
				       fos.flush();
				       
				    } catch (Exception e) {
				        e.printStackTrace();
				    } finally {
				        if (fos != null)
				            try {
				                fos.close();
				            } catch (IOException e) {
				                e.printStackTrace();
				            }
				    }
                } 
             }
             // A final copy of the result, because the Runnable needs a value that will not
             // change.
             final String uploadResult = result;
                 runOnUiThread(new Runnable() {
                     public void run() {
                         if(uploadResult != null && uploadResult.contains("success")) {
                         	Toast.makeText(getBaseContext(), R.string.upload_head_portrait_success, Toast.LENGTH_LONG).show();
                         } else {
                        	 Toast.makeText(getBaseContext(), R.string.upload_head_portrait_fail, Toast.LENGTH_LONG).show();
                         }
                     }
                 });
             ret = result;

         } catch (Exception e) {  
         	e.printStackTrace();
         } finally {
             try {
                 // Both streams are closed whether the upload succeeded or threw.
                 if (dos != null) {
                     dos.close();
                 }
                 if (is != null) {
                     is.close();
                 }
             } catch (IOException e) {
                 e.printStackTrace();
             }
         }
         return ret;
      }
}
