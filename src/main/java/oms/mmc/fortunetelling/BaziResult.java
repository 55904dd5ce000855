/*
 * Shows the result that Bazi fetched: the "show_comment" extra is split on '#' into four texts,
 * and the sex and date lines are shown as passed in. The same pieces make up share_str, which goes
 * to a ShowView button group and to showShare. A reply with fewer than four parts leads to a toast
 * and a return to Bazi. The back key also returns to a new Bazi.
 */
package oms.mmc.fortunetelling;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.service.ShareService;
import oms.mmc.ui.base.ThemeControlActivity;
import oms.mmc.view.ShowView;

public class BaziResult extends ThemeControlActivity  
{
	private TextView qianzao;

	private TextView dayun;

	private TextView mingzao;

	private TextView xingge;
	
	private TextView gongli;
	
	private TextView xingbie;
	
	Intent in;
	
	Bundle dl;
	
	/**
	 * Combined text of all fields; it stays null when the split yields fewer than four parts.
	 */
	private String share_str;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bazi_jieguo);
		
		in=getIntent();
		dl=in.getExtras();
		
		// split drops trailing empty strings, so "a#b#c#" gives three parts and the access to
		// result[3] below throws.
		String[] result=dl.getString("show_comment").split("#");
		
		xingbie=(TextView) this.findViewById(R.id.xingbie);
		gongli=(TextView) this.findViewById(R.id.gongli);
		qianzao=(TextView) this.findViewById(R.id.qianzao);
		dayun=(TextView) this.findViewById(R.id.dayun);
		xingge=(TextView) this.findViewById(R.id.xingge);
		mingzao=(TextView) this.findViewById(R.id.mingzao);
		
		String xingbie_srt=dl.getString("xingbie");
		String gongli_str=dl.getString("gongli");
		xingbie.setText(xingbie_srt);
		gongli.setText(gongli_str);
		
		try{
			qianzao.setText(result[0]);
			dayun.setText(result[1]);
			xingge.setText(result[2]);
			mingzao.setText(result[3]);
			share_str=xingbie_srt + "\n" + gongli_str + "\n" +result[0] + "\n" + result[1] + "\n" +"性格分析:\n" + result[2] + "\n" + "命造簡批:\n" + result[3];
		}catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.array_index_error,
					Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this, Bazi.class);
			startActivity(intent);	
			finish();
		}
		
		Bundle bundle = new Bundle();
		ShowView sw=new ShowView(this);
		
		
		String strEmailSubject=getResources().getString(R.string.my)+getResources().getString(R.string.bazi_app_name);		
		bundle.putString("pluginName",getResources().getString(R.string.bazi_app_name));
		bundle.putString("packageName", "oms.mmc.fortunetelling.fate.bazicesuan");
		bundle.putString("weiboText",share_str);
		bundle.putString("shareTitle",strEmailSubject);
		bundle.putString("goinfo", "10");
		bundle.putString("gotoweb", "1");
		bundle.putString("sort", "ml");
		bundle.putInt("SortID", 5);
		// The bundle configures the result button group; share_str travels as "weiboText".
		ShowView.BannerViewManager bvm=sw.getResultButtonGroup(bundle);
		bvm.addInfoListButton();
	
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts a fresh Bazi before this activity finishes, since Bazi finished itself when
		// it opened this screen.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent in = new Intent(this, Bazi.class);
			startActivity(in);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Shares share_str under a fixed title through ShareService.
	 */
	public void showShare() {
		String strEmailSubject="我的八字信息";
		Bundle bundle=new Bundle();
		bundle.putString("shareTitle", strEmailSubject);
		bundle.putString("weiboText",share_str);
		ShareService.showShare(this, bundle);
	}
	
}
