/*
 * Walks the BaZi screens. It covers the spinner form and the popup form, which both open BaZi2
 * with int extras, and BaZi2's chart with the panels that open BaZi3. It also covers BaZi3
 * spending score on the backend before showing a text, and BaziResult splitting its comment into
 * parts. Screens are built with Robolectric and checked through their view texts, toasts and the
 * next started intent; idle runs queued main-looper work between steps.
 */
package oms.mmc.fortunetelling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;
import oms.mmc.fortunetelling_gm1.R;

@RunWith(RobolectricTestRunner.class)
public class BaziTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent next(Activity a) {
		// Robolectric removes the intent it returns, so successive calls see the started
		// activities in order.
		return shadowOf(a).getNextStartedActivity();
	}

	/** The spinners give BaZi2 its int extras; goconv opens HuangliDetail for today, which shows both dates. */
	@Test
	public void baziSubmitsSpinnersAndOpensHuangli() {
		Bazi bazi = Robolectric.buildActivity(Bazi.class).setup().get();
		((Spinner) bazi.findViewById(R.id.month)).setSelection(5);
		// Lets the callbacks posted by the month selection run before the day is picked.
		idle();
		((Spinner) bazi.findViewById(R.id.day)).setSelection(5);
		((Spinner) bazi.findViewById(R.id.hour)).setSelection(6);
		((Spinner) bazi.findViewById(R.id.sex)).setSelection(1);
		idle();
		bazi.findViewById(R.id.submitBt).performClick();
		Intent in = next(bazi);
		assertEquals(BaZi2.class.getName(), in.getComponent().getClassName());
		// Spinner index 5 is sent as month 6 and day 6, so those two are one-based. Hour index 6
		// and sex index 1 are sent as 6 and 1, and the year is the form's default.
		assertEquals("1980 6 6 6 1", in.getIntExtra("year", 0) + " " + in.getIntExtra("month", 0) + " "
				+ in.getIntExtra("day", 0) + " " + in.getIntExtra("hour", 0) + " " + in.getIntExtra("sex", 0));

		bazi.findViewById(R.id.goconv).performClick();
		Intent huangli = next(bazi);
		assertEquals(HuangliDetail.class.getName(), huangli.getComponent().getClassName());
		assertTrue(huangli.hasExtra("mYear") && huangli.hasExtra("mMonth") && huangli.hasExtra("mDay"));
		// The extras are overwritten with fixed values, so the expected texts below do not depend
		// on the current date.
		HuangliDetail detail = Robolectric.buildActivity(HuangliDetail.class, huangli
				.putExtra("mYear", 2024).putExtra("mMonth", 2).putExtra("mDay", 9)).setup().get();
		assertEquals("陽曆：2024年2月9日", text(detail, R.id.gongli));
		assertEquals("陰曆：癸卯年臘月三十", text(detail, R.id.huangli));
	}

	/** The popup's date becomes the button text, the radio sets the sex, submit opens BaZi2. */
	@Test
	public void baziNewPicksDateAndSex() {
		BaziNew a = Robolectric.buildActivity(BaziNew.class).setup().get();
		assertEquals("1980年6月6日 6時", text(a, R.id.bt_selecttime));
		a.findViewById(R.id.bt_selecttime).performClick();
		assertTrue(a.mLunarDataTime.isShowing());
		LinearLayout picker = (LinearLayout) a.mLunarDataTime.getContentView();
		// Child 0 of the popup's view is the row of year, month, day and hour pickers; child 2 is
		// the OK button.
		int[] values = { 1990, 2, 3, 4 };
		for (int i = 0; i < 4; i++)
			((NumberPicker) ((LinearLayout) picker.getChildAt(0)).getChildAt(i)).setValue(values[i]);
		// OK dismisses the popup, and the chosen values become the button text.
		picker.getChildAt(2).performClick();
		assertFalse(a.mLunarDataTime.isShowing());
		assertEquals("1990年2月3日 4時", text(a, R.id.bt_selecttime));

		((RadioGroup) a.findViewById(R.id.radioGroup1)).getChildAt(1).performClick();
		a.findViewById(R.id.submitBt).performClick();
		Intent in = next(a);
		assertEquals(BaZi2.class.getName(), in.getComponent().getClassName());
		assertEquals("1990 2 3 4 1", in.getIntExtra("year", 0) + " " + in.getIntExtra("month", 0) + " "
				+ in.getIntExtra("day", 0) + " " + in.getIntExtra("hour", 0) + " " + in.getIntExtra("sex", 0));
	}

	/** 1980-06-06 6 o'clock, a man: dates, pillars, da yun; the panels open BaZi3 with their analyses. */
	@Test
	public void baZi2ShowsChartAndOpensAnalyses() {
		Intent in = new Intent(app, BaZi2.class).putExtra("year", 1980).putExtra("month", 6).putExtra("day", 6)
				.putExtra("hour", 6).putExtra("sex", 0);
		BaZi2 a = Robolectric.buildActivity(BaZi2.class, in).setup().get();
		assertEquals("陰曆：庚申年四月廿四 卯时\n陽曆：1980年6月6日\n乾造 : 庚申 壬午 庚戌 己卯\n大運 : ", text(a, R.id.tv_bazi));
		assertEquals(" 癸未  甲申  乙酉  丙戌  丁亥  戊子  己丑  庚寅", text(a, R.id.tv_bazi2));
		assertEquals("1990 2000 2010 2020 2030 2040 2050 2060 ", text(a, R.id.tv_bazi3));
		// BaZi2 opens an explanation dialog; its negative button must store bazi_explain_isShow as
		// false.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(app.getSharedPreferences("suanming", 0).getBoolean("bazi_explain_isShow", true));
		// Runs main-looper work delayed by up to 200 ms before the panels are clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

		// No user is saved yet, so a panel only asks for a login and opens LoginDialogActivity.
		a.findViewById(R.id.ll_aiqing).performClick();
		assertEquals(app.getString(R.string.app_market_login_tips), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginDialogActivity.class.getName(), next(a).getComponent().getClassName());
		// With a user saved, each panel below opens BaZi3.
		app.getSharedPreferences("UserInfo", 0).edit().putString("UserName", "bob").commit();

		int[] ids = { R.id.ll_aiqing, R.id.ll_shiye, R.id.ll_xingge, R.id.ll_jiankang, R.id.ll_rigan, R.id.ll_caiyun,
				R.id.ll_riyue, R.id.ll_mingzao, R.id.fl_panxin };
		String[] expected = { "愛情分析|日支戌狗（夫妻宮）的愛情|-2", "事業分析|月柱天干為食神的事業|-2",
				"性格分析|五行金最旺的性格<br>|0", "健康分析|五行木最弱的健康|-2", "日干心性|日干庚的心性<br>|0",
				"財運分析|財星一個的財運|-2", "日月時命理|廿四日生的命理<br>四月生的命理<br>卯兔時生的命理<br>|0",
				"命造簡批|1.木1 火1 土2 金3 水1<br>2.五行俱全<br>|0", "日主庚金|日主屬金的五行解說|0" };
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			Intent out = next(a);
			assertEquals(BaZi3.class.getName(), out.getComponent().getClassName());
			// Title, result and sub_score travel as extras, and every panel also passes the chart
			// text as bazi_info.
			assertEquals(expected[i], out.getStringExtra("title") + "|" + out.getStringExtra("result") + "|"
					+ out.getIntExtra("sub_score", 0));
			assertEquals(text(a, R.id.tv_bazi), out.getStringExtra("bazi_info"));
		}
	}

	private BaZi3 baZi3Spending() throws InterruptedException {
		app.getSharedPreferences("UserInfo", 0).edit().putString("UserName", "bob").commit();
		Intent in = new Intent(app, BaZi3.class).putExtra("title", "愛情分析").putExtra("result", "日支戌狗<br>")
				.putExtra("bazi_info", "乾造").putExtra("sub_score", -2);
		BaZi3 a = Robolectric.buildActivity(BaZi3.class, in).setup().get();
		int toasts = ShadowToast.shownToastCount();
		// Waits up to about 10 seconds for one new toast, which signals that the spend reply was
		// handled; it returns either way without asserting.
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() == toasts; i++) {
			Thread.sleep(20);
			idle();
		}
		return a;
	}

	/** The score is spent first: a zero balance keeps the progress view, a raised one shows the result. */
	@Test
	public void baZi3SpendsScoreBeforeShowing() throws InterruptedException {
		BackendStandIn server = BackendStandIn.start(BackendStandIn.PORT);
		try {
			BaZi3 poor = baZi3Spending();
			// With no score the spend fails: the progress view stays visible and no result is
			// shown.
			assertEquals(app.getString(R.string.array_index_fail), ShadowToast.getTextOfLatestToast());
			assertEquals(View.VISIBLE, poor.findViewById(R.id.ll_progress_show).getVisibility());
			assertEquals("", text(poor, R.id.tv_result));

			server.raiseScore("bob", 5);
			BaZi3 paid = baZi3Spending();
			assertEquals(app.getString(R.string.get_data_success_score_sub2), ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, paid.findViewById(R.id.ll_progress_show).getVisibility());
			assertEquals("愛情分析", text(paid, R.id.tv_title));
			// The <br> in the extra does not show up as text; trimming drops the break it leaves.
			assertEquals("日支戌狗", text(paid, R.id.tv_result).trim());
			// The balance was raised to 5 and a sub_score of -2 was passed, which leaves 3.
			assertEquals(3, server.score("bob"));
		} finally {
			server.stop();
		}
	}

	private BaziResult result(String comment) {
		Intent in = new Intent(app, BaziResult.class).putExtra("show_comment", comment)
				.putExtra("xingbie", "性別：男").putExtra("gongli", "公曆：1980年6月6日6時");
		return Robolectric.buildActivity(BaziResult.class, in).setup().get();
	}

	/** Four parts are shown, Back opens Bazi, share opens the share dialog; three parts go back to Bazi. */
	@Test
	public void baziResultShowsPartsOrGoesBack() {
		// The comment holds four parts separated by #, one for each text field.
		BaziResult a = result("乾造#大運#性格#簡批");
		assertEquals("性別：男|公曆：1980年6月6日6時|乾造|大運|性格|簡批", text(a, R.id.xingbie) + "|" + text(a, R.id.gongli)
				+ "|" + text(a, R.id.qianzao) + "|" + text(a, R.id.dayun) + "|" + text(a, R.id.xingge) + "|" + text(a, R.id.mingzao));
		a.showShare();
		// showShare starts the activity named by this class string.
		assertEquals("jason.application.component.TrendsActivitiy", next(a).getComponent().getClassName());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Bazi.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());

		// With one part missing, the screen shows an error toast, reopens Bazi and finishes
		// itself.
		BaziResult broken = result("乾造#大運#性格");
		assertEquals(app.getString(R.string.array_index_error), ShadowToast.getTextOfLatestToast());
		assertEquals(Bazi.class.getName(), next(broken).getComponent().getClassName());
		assertTrue(broken.isFinishing());
	}
}
