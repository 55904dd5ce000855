/*
 * Drives the portal activities under Robolectric and checks them one at a time: the FortuneTelling
 * tab host with its terms and exit dialogs, and the activities behind the tabs (DateWidget,
 * WonderfulNews, Index, QHaoResult, MyWebView). All tests share the app's private "suanming"
 * preferences. A test seeds flags there before launching an activity and reads them back
 * afterwards. FortuneTelling is only ever launched through start(), which seeds fctime. After any
 * click or call whose effect is posted to the main thread, idle() must run before the assertions.
 */
package oms.mmc.fortunetelling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTabHost;

import oms.mmc.fortunetelling_gm1.R;

@RunWith(RobolectricTestRunner.class)
public class PortalTest {

	/**
	 * Returns the same private "suanming" preferences the activities use, so a test can seed
	 * gm_explain_isShow, fctime or FirstInitPlugin and inspect them later.
	 */
	private SharedPreferences suanming() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("suanming", Context.MODE_PRIVATE);
	}

	/** FortuneTelling ends the process unless fctime >= 10000, so every start stores it first. */
	private FortuneTelling start() {
		suanming().edit().putInt("fctime", 10000).commit();
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// tabs and any startup dialog exist when this returns.
		return Robolectric.buildActivity(FortuneTelling.class).setup().get();
	}

	private void idle() {
		// Runs every task queued on the main looper, so work an activity posts from a click or a
		// handler has finished before the test asserts on it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tabsSwitchByRadioButtonsAndChangeTab() {
		// Marks the terms as already accepted, so no terms dialog is shown over the tabs.
		suanming().edit().putBoolean("gm_explain_isShow", false).commit();
		FortuneTelling ft = start();
		TabHost tabs = ft.getTabHost();
		ShadowTabHost shadowTabs = Shadow.extract(tabs);
		// The tags are listed in tab order: radio_button2 selects the third tag, and changeTab(1)
		// selects the second.
		for (String tag : new String[] { "index_tab", "ling_hit_tab", "date_widget_tab", "qanda_group_tab" }) {
			assertEquals(tag, shadowTabs.getSpecByTag(tag).getTag());
		}
		((RadioButton) ft.findViewById(R.id.radio_button2)).performClick();
		assertEquals("date_widget_tab", tabs.getCurrentTabTag());

		// changeTab works in the other direction from the radio buttons: it switches the tab and
		// also checks the matching radio button.
		ft.changeTab(1);
		idle();
		assertEquals("ling_hit_tab", tabs.getCurrentTabTag());
		assertTrue(((RadioButton) ft.findViewById(R.id.radio_button1)).isChecked());

		// Full screen must both hide main_tab and set FLAG_FULLSCREEN on the window; passing false
		// must undo both.
		ft.setFullScreen(true);
		assertEquals(View.GONE, ft.findViewById(R.id.main_tab).getVisibility());
		assertTrue((ft.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		ft.setFullScreen(false);
		assertEquals(View.VISIBLE, ft.findViewById(R.id.main_tab).getVisibility());
		assertEquals(0, ft.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// the date tab on its own shows today's solar date above the lunar one
		DateWidget date = Robolectric.buildActivity(DateWidget.class).setup().get();
		// Calendar months count from 0, so MONTH + 1 gives the displayed month; a MONTH value of 2
		// is shown as 3月.
		Calendar c = Calendar.getInstance();
		assertEquals(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日",
				((TextView) date.findViewById(R.id.date)).getText().toString());
		// Only the prefix is checked, because the lunar date text depends on the day the test
		// runs.
		assertTrue(((TextView) date.findViewById(R.id.date_text)).getText().toString().startsWith("農曆"));
	}

	@Test
	public void termsDialogShownUntilAccepted() {
		// gm_explain_isShow is not set here, so the terms dialog appears; declining it must finish
		// the activity.
		FortuneTelling declined = start();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(declined.isFinishing());

		FortuneTelling accepted = start();
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(terms.isShowing());
		terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The flag is read with a default of true, so the assertion only passes if accepting
		// actually stored false.
		assertFalse(suanming().getBoolean("gm_explain_isShow", true));
		assertFalse(accepted.isFinishing());

		// Once the terms are accepted, a third launch must add no dialog, so the count of shown
		// dialogs must stay the same.
		int shown = ShadowDialog.getShownDialogs().size();
		start();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void backAsksBeforeExit() {
		suanming().edit().putBoolean("gm_explain_isShow", false).commit();
		FortuneTelling ft = start();
		NotificationManager nm = (NotificationManager) ft.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posts notification 200 so the test can later check that confirming exit cancels it.
		nm.notify(200, new Notification.Builder(ft, "remind").build());
		SharedPreferences remind = ft.getSharedPreferences("remind", 0);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// Back does not finish the activity directly; it opens a confirmation dialog. The negative
		// button leaves the activity running and writes no exitTime, so the -1 default comes back.
		ft.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(ft.isFinishing());
		assertEquals(-1, remind.getLong("exitTime", -1));

		// The positive button stores a positive exitTime in "remind", cancels notification 200,
		// finishes the activity and kills its own process, which ShadowProcess records.
		ft.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(remind.getLong("exitTime", -1) > 0);
		assertNull(shadowOf(nm).getNotification(200));
		assertTrue(ft.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void newsTabLoadsTheUrlOfMessageZero() {
		WonderfulNews news = Robolectric.buildActivity(WonderfulNews.class).setup().get();
		String url = "http://127.0.0.1:18765/news";
		// Message what 0 carries the URL as its obj; once the looper idles, the handler loads that
		// URL into webView1.
		news.getHandler().obtainMessage(0, url).sendToTarget();
		idle();
		assertEquals(url, shadowOf((WebView) news.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void indexScansPluginsAndOpensCategory() {
		// Creating Index scans the plugins and sets FirstInitPlugin, and the list then shows seven
		// categories.
		Index index = Robolectric.buildActivity(Index.class).setup().get();
		assertTrue(suanming().getBoolean("FirstInitPlugin", false));
		ListView list = (ListView) index.findViewById(R.id.listView);
		assertEquals(7, list.getAdapter().getCount());

		// Position 3 opens SplitCatalogue with SortID 5, so list positions do not map one-to-one
		// onto SortIDs.
		list.performItemClick(null, 3, 3);
		Intent next = shadowOf(index).getNextStartedActivity();
		assertEquals(SplitCatalogue.class.getName(), next.getComponent().getClassName());
		assertEquals(5, next.getIntExtra("SortID", 0));
		assertEquals("八字命理", next.getStringExtra("title"));
	}

	@Test
	public void resultBarOpensInfoPageAndBackButtonFinishes() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), QHaoResult.class)
				.putExtra("show_comment_title", "t").putExtra("show_comment_proverb", "p")
				.putExtra("show_comment_info", "i");
		QHaoResult result = Robolectric.buildActivity(QHaoResult.class, in).setup().get();
		// The bottom bar's first child holds three buttons; the third opens the info page through
		// an intent started from the result screen.
		ViewGroup bar = (ViewGroup) ((ViewGroup) result.findViewById(R.id.BottombarView)).getChildAt(0);
		assertEquals(3, bar.getChildCount());
		bar.getChildAt(2).performClick();
		Intent info = shadowOf(result).getNextStartedActivity();
		// The captured intent is fed to MyWebView, which loads url_base followed by the info query
		// for this sort.
		MyWebView web = Robolectric.buildActivity(MyWebView.class, info).setup().get();
		assertEquals(web.getString(R.string.url_base) + "info?gotoweb=1&goinfo=5&sort=cs",
				shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());

		// back_left_bt finishes MyWebView.
		web.findViewById(R.id.back_left_bt).performClick();
		assertTrue(web.isFinishing());
	}
}
