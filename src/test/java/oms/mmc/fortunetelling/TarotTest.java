/*
 * Robolectric tests that follow a reading from the start screen into Tarot and back out. The first
 * test clicks start, carries the launched intent into Tarot, picks the love topic in the dialog
 * shown on setup, and checks what is stored in the "divine" preferences. It then samples the
 * surface view's pixels at the six card places until six distinct card colours appear, because the
 * cards are painted on a drawing thread rather than during the click. The second test shows that
 * Back on the topic dialog leaves exactly once.
 */
package oms.mmc.fortunetelling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.widget.RadioButton;

import java.util.HashSet;
import java.util.Set;

import jason.animat.view.MySurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.model.CardMatrix;

/**
 * NATIVE graphics mode makes Robolectric render real pixels, which the colour sampling below
 * depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TarotTest {

	/** Start opens Tarot; a topic is stored and six distinct cards are painted. */
	@Test
	public void topicDealsSixDistinctCards() throws Exception {
		StartAtivity start = Robolectric.buildActivity(StartAtivity.class).setup().get();
		start.findViewById(R.id.startBt).performClick();
		assertTrue(start.isFinishing());
		// getNextStartedActivity removes the intent it returns, so Tarot is built from the very
		// intent that start sent.
		Intent toTarot = shadowOf(start).getNextStartedActivity();
		assertEquals(Tarot.class.getName(), toTarot.getComponent().getClassName());

		// setup runs create, start and resume, and this is what puts the topic dialog on screen.
		ActivityController<Tarot> controller = Robolectric.buildActivity(Tarot.class, toTarot).setup();
		Tarot tarot = controller.get();
		AlertDialog topic = ShadowAlertDialog.getLatestAlertDialog();
		((RadioButton) topic.findViewById(R.id.love)).setChecked(true);
		topic.findViewById(R.id.okBtn).performClick();

		SharedPreferences divine = tarot.getSharedPreferences("divine", 0);
		assertEquals(tarot.getString(R.string.love), divine.getString("type", null));
		// Love stores 6 as the matter, the same count used for the card places below.
		assertEquals(6, divine.getInt("matter", 0));
		assertEquals("loveAndMarriage", divine.getString("keyword", null));

		// 画线程把牌画到画面上: 六个牌位的中心是六种不同的牌色, 都不是背景色
		MySurfaceView surface = (MySurfaceView) tarot.findViewById(R.id.mySurv);
		// The expected card rectangles come from the same CardMatrix over tarot.cardProceess, so
		// the test follows whatever layout Tarot uses.
		Rect[] places = new CardMatrix(tarot.cardProceess).getPlaces(6);
		Bitmap background = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		// The content view's background is drawn into a 1x1 bitmap, so its single pixel gives the
		// colour that an empty card place would show.
		tarot.getContentView().getBackground().setBounds(0, 0, 1, 1);
		tarot.getContentView().getBackground().draw(new Canvas(background));
		Set<Integer> colours = new HashSet<Integer>();
		// Waits at most 50 × 100 ms = 5 s for the drawing thread, and stops early once all six
		// colours are seen.
		for (int tries = 0; tries < 50 && colours.size() < 6; tries++) {
			Thread.sleep(100);
			Bitmap shot = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
			surface.draw(new Canvas(shot));
			// The set is cleared before each frame, so all six colours must come from one frame
			// and not pile up across frames.
			colours.clear();
			for (Rect place : places) {
				int colour = shot.getPixel(place.centerX(), place.centerY());
				// Transparent (0) and background pixels mean no card has been painted at that
				// place yet.
				if (colour != background.getPixel(0, 0) && colour != 0) {
					colours.add(colour);
				}
			}
		}
		assertEquals(6, colours.size());

		// The activity is paused first, as leaving it would do, and then Back is given to
		// onKeyDown directly.
		controller.pause();
		tarot.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(StartAtivity.class.getName(), shadowOf(tarot).getNextStartedActivity().getComponent().getClassName());
	}

	/** Back pressed on the topic dialog opens the start screen once and closes the dialog and Tarot. */
	@Test
	public void backOnTheTopicDialogLeavesOnce() {
		Tarot tarot = Robolectric.buildActivity(Tarot.class).setup().get();
		AlertDialog topic = ShadowAlertDialog.getLatestAlertDialog();
		// Both a down and an up event are sent because a Dialog acts on Back when the key comes
		// up, not when it goes down.
		topic.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		topic.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(StartAtivity.class.getName(), shadowOf(tarot).getNextStartedActivity().getComponent().getClassName());
		// A second getNextStartedActivity returns null, which proves the start screen was opened
		// only once.
		assertNull(shadowOf(tarot).getNextStartedActivity());
		assertFalse(topic.isShowing());
		assertTrue(tarot.isFinishing());
	}
}
