/*
 * Stand-in for the outside library jason.application.component (TrendsService): a task that
 * an activity runs on itself. It holds data such as the "intent" that starts that activity.
 */
package jason.application.component;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class TrendsService {

	public static abstract class TaskOperate<T> {

		private final Map<String, Object> data = new HashMap<String, Object>();

		public TaskOperate() {
			data.put("intent", new Intent().setClassName("oms.mmc.fortunetelling_gm1",
					TrendsActivitiy.class.getName()));
		}

		public Object getData(String key) {
			return data.get(key);
		}

		/** Builds the screen on the activity that runs the task. */
		public abstract <F> F frOperate(T target);
	}
}
