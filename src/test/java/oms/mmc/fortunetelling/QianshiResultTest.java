/*
 * Checks that QianshiResult shows each field of the DataBean it receives in its own TextView. It
 * also checks that Back starts Qianshi, which is then launched from that intent to confirm it
 * shows its title.
 */
package oms.mmc.fortunetelling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.util.DataBean;

@RunWith(RobolectricTestRunner.class)
public class QianshiResultTest {

	/** The past-life result shows the DataBean; Back opens Qianshi. */
	@Test
	public void showsDataBeanAndBackOpensQianshi() {
		DataBean data = new DataBean();
		data.setSex("女");
		data.setPlace("江南");
		data.setYearLen("唐朝");
		data.setProfession("畫師");
		data.setCharacter("溫和");
		data.setLesson("學會放下");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), QianshiResult.class)
				.putExtra("transfer_data", data);
		QianshiResult result = Robolectric.buildActivity(QianshiResult.class, in).setup().get();

		String[] expected = { "女", "江南", "唐朝", "畫師", "溫和", "學會放下" };
		int[] ids = { R.id.content_sex, R.id.content_place, R.id.content_yearLen,
				R.id.content_profession, R.id.content_character, R.id.content_lesson };
		// expected and ids are parallel arrays, so entry i of one belongs to entry i of the other;
		// both must stay the same length and order.
		for (int i = 0; i < ids.length; i++) {
			assertEquals(expected[i], ((TextView) result.findViewById(ids[i])).getText().toString());
		}

		result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent back = shadowOf(result).getNextStartedActivity();
		assertEquals(Qianshi.class.getName(), back.getComponent().getClassName());
		// Launches Qianshi from the intent Back produced, confirming the intent is enough to open
		// it with its title.
		Qianshi qianshi = Robolectric.buildActivity(Qianshi.class, back).setup().get();
		assertEquals(qianshi.getString(R.string.qianshi_app_name),
				((TextView) qianshi.findViewById(R.id.Title)).getText().toString());
	}
}
