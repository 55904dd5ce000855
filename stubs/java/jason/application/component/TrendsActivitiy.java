/*
 * Stand-in for the outside library jason.application.component (TrendsActivitiy): post()
 * starts this activity with the task's intent, and the activity runs the task on itself.
 */
package jason.application.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class TrendsActivitiy extends Activity {

	private static final Map<Integer, TrendsService.TaskOperate<Activity>> TASKS = new HashMap<Integer, TrendsService.TaskOperate<Activity>>();
	private static int nextId;

	public static synchronized void post(Context context, TrendsService.TaskOperate<Activity> task) {
		int id = ++nextId;
		TASKS.put(id, task);
		Intent intent = new Intent((Intent) task.getData("intent"));
		intent.putExtra("trends_task", id);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TrendsService.TaskOperate<Activity> task;
		synchronized (TrendsActivitiy.class) {
			task = TASKS.remove(getIntent().getIntExtra("trends_task", 0));
		}
		if (task == null) {
			finish();
			return;
		}
		task.frOperate(this);
	}
}
