/*
 * Checks the QQ-number screen QHao and its result screen QHaoResult. Input entered in QHao either
 * becomes the three text extras passed to QHaoResult or brings up an alert. The result screen
 * shows those extras, and Back returns to QHao.
 */
package oms.mmc.fortunetelling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import oms.mmc.fortunetelling_gm1.R;

@RunWith(RobolectricTestRunner.class)
public class QHaoTest {

	/**
	 * Builds a fresh QHao for each call, types the number into input_et and presses submitBt, so
	 * every submission starts from a new activity.
	 */
	private QHao submit(String number) {
		QHao qhao = Robolectric.buildActivity(QHao.class).setup().get();
		((EditText) qhao.findViewById(R.id.input_et)).setText(number);
		qhao.findViewById(R.id.submitBt).performClick();
		return qhao;
	}

	/** A QQ number opens entry n % 81; other input only shows dialog 3. */
	@Test
	public void numberOpensItsEntryElseDialog3() {
		// 123456 = 81 × 1524 + 12, so all three extras come from entry 12.
		QHao qhao = submit("123456");// 123456 % 81 = 12
		Intent result = shadowOf(qhao).getNextStartedActivity();
		assertEquals(QHaoResult.class.getName(), result.getComponent().getClassName());
		assertEquals("[ QQ號 123456 解密：第12號標題 ]", result.getStringExtra("show_comment_title"));
		assertEquals("號碼謎語：第12號謎語", result.getStringExtra("show_comment_proverb"));
		assertEquals("第12號解說", result.getStringExtra("show_comment_info"));
		// QHao finishes itself once it has started the result screen.
		assertTrue(qhao.isFinishing());

		// Input with a leading zero starts no activity and shows the alert titled
		// qhao_alert_title_str.
		QHao wrong = submit("0123");
		assertNull(shadowOf(wrong).getNextStartedActivity());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.qhao_alert_title_str),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	/** The result screen shows the three parts; Back opens QHao again. */
	@Test
	public void resultShowsPartsAndBackOpensQHao() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), QHaoResult.class)
				.putExtra("show_comment_title", "T").putExtra("show_comment_proverb", "P")
				.putExtra("show_comment_info", "I");
		QHaoResult result = Robolectric.buildActivity(QHaoResult.class, in).setup().get();
		assertEquals("T", ((TextView) result.findViewById(R.id.showcomment_tv1)).getText().toString());
		assertEquals("P", ((TextView) result.findViewById(R.id.showcomment_tv2)).getText().toString());
		assertEquals("I", ((TextView) result.findViewById(R.id.showcomment_tv3)).getText().toString());

		// Back does not only close the result screen; it also starts QHao again before finishing.
		result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(QHao.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
		assertTrue(result.isFinishing());
	}
}
