/*
 * Shows the rating screen as an activity run through TrendsActivitiy.post. The TaskOperate
 * callback gets that activity and gives it the activity_dialog_grade layout. It wires the star
 * area to MMCUtil.goMark with the bundle's "packageName", and the cancel button to finish. The
 * bundle is read only when the star is tapped, so it must hold that key by then.
 */
package oms.mmc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import jason.application.component.TrendsActivitiy;
import jason.application.component.TrendsService;

import oms.mmc.fortunetelling_gm1.R;

/**
 * 给玄机评分: 评分框(activity_dialog_grade)的星星打开应用市场里 packageName 的页面
 */
public class GradeManager {

	private Context mContext;
	private Bundle mBundle;

	public GradeManager(Context context, Bundle bundle) {
		mContext = context;
		mBundle = bundle;
	}

	public void showGradeDialog() {
		TrendsService.TaskOperate<Activity> tto = new TrendsService.TaskOperate<Activity>() {
			public <F> F frOperate(final Activity ob) {
				// requestWindowFeature must run before setContentView; Android throws if it comes
				// after the content is set.
				ob.requestWindowFeature(Window.FEATURE_NO_TITLE);
				ob.setContentView(R.layout.activity_dialog_grade);
				ob.findViewById(R.id.ll_star).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						MMCUtil.goMark(ob, mBundle.getString("packageName"));
						ob.finish();
					}
				});
				ob.findViewById(R.id.grade_cancel).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						ob.finish();
					}
				});
				return null;
			}
		};
		// FLAG_ACTIVITY_NEW_TASK lets an activity start from a Context that is not an Activity,
		// and mContext is typed only as Context.
		Intent intent = (Intent) tto.getData("intent");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		TrendsActivitiy.post(mContext, tto);
	}
}
