/*
 * Drives the e-mail check and profile editing screens against the backend that setUp starts on
 * BackendStandIn.PORT, with a user already saved as logged in. Work done on worker threads reaches
 * the screens through the main looper. So each network step is followed by await, which keeps
 * idling that looper until a condition holds. Assertions then look at toasts, the latest dialog,
 * the next started activity, the settings files and what the server recorded.
 */
package oms.mmc.fortunetelling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;
import oms.mmc.fortunetelling_gm1.R;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private BackendStandIn server;
	private Context app;

	@Before
	public void setUp() {
		server = BackendStandIn.start(BackendStandIn.PORT);
		app = RuntimeEnvironment.getApplication();
		// Marks a user as logged in for the screens under test; every test starts from this name.
		app.getSharedPreferences("UserInfo", 0).edit().putString("UserName", "alice").commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper until the worker thread's reply has been handled. */
	private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		// The loop runs at most 500 rounds of 20 ms, about 10 seconds; the final assert turns a
		// timeout into a failure.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Bad address refused; the mailed code checks the address and opens MyImmortalMain. */
	@Test
	public void emailCheck() throws Exception {
		final EmailCheck check = Robolectric.buildActivity(EmailCheck.class).setup().get();
		type(check, R.id.email, "not-a-mail");
		// An invalid address must be refused locally, with a toast and no mail reaching the
		// server.
		check.findViewById(R.id.get_code).performClick();
		assertEquals(app.getString(R.string.input_code), toast());
		assertTrue(server.mails().isEmpty());

		type(check, R.id.email, "alice@example.com");
		check.findViewById(R.id.get_code).performClick();
		// Waits for the result dialog; the first child of its dllayout carries the success
		// message.
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dllayout) != null);
		TextView sent = (TextView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
				.findViewById(R.id.dllayout)).getChildAt(0);
		assertEquals(app.getString(R.string.getcode_success), sent.getText().toString());
		List<String> mails = server.mails();
		assertEquals(1, mails.size());
		// The mail text carries the code as the second field after a '|'.
		String code = mails.get(0).split("\\|")[1];

		type(check, R.id.code, "wrong");
		check.findViewById(R.id.go_check).performClick();
		// A wrong code only shows a toast; the activity stays open for the retry below.
		await(() -> app.getString(R.string.gocheck_fail2).equals(toast()));

		type(check, R.id.code, code);
		check.findViewById(R.id.go_check).performClick();
		// Success finishes the screen, opens MyImmortalMain, and saves the address and a checked
		// flag in the suanming settings.
		await(() -> check.isFinishing());
		Intent next = shadowOf(check).getNextStartedActivity();
		assertEquals(MyImmortalMain.class.getName(), next.getComponent().getClassName());
		SharedPreferences data = app.getSharedPreferences("suanming", 0);
		assertEquals("alice@example.com", data.getString("userEmail_meg", ""));
		assertTrue(data.getBoolean("emailchecked", false));
		assertTrue(server.mailChecked("alice@example.com"));
	}

	private void choose(String name) {
		// The dialog is looked up on each call because the latest dialog may change between
		// choices; the item is matched by its text and clicked without a row view.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.contacts_list);
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(list.getItemAtPosition(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(name + " not offered");
	}

	/** Empty nickname refused; location walks country > province > city; save reaches the stand-in. */
	@Test
	public void alterDataSaves() throws Exception {
		final AlterData alter = Robolectric.buildActivity(AlterData.class).setup().get();
		// A name made of one space counts as empty.
		type(alter, R.id.userName_In, " ");
		alter.findViewById(R.id.btnOk).performClick();
		assertEquals(app.getString(R.string.error_msg_nickname_null), toast());

		alter.findViewById(R.id.location_btn).performClick();
		choose("中国");
		choose("广东");
		choose("深圳");
		// The province and city names are joined by a dot, and the picker is closed after the city
		// is chosen.
		assertEquals("广东.深圳", ((TextView) alter.findViewById(R.id.location_btn)).getText().toString());
		Dialog location = ShadowDialog.getLatestDialog();
		assertTrue(!location.isShowing());

		type(alter, R.id.userName_In, "小明");
		alter.findViewById(R.id.btnOk).performClick();
		await(() -> alter.isFinishing());
		assertEquals(app.getString(R.string.DataSaveSucess), toast());
		assertEquals(SnsManager.class.getName(),
				shadowOf(alter).getNextStartedActivity().getComponent().getClassName());
		Map<String, String> profile = server.profile("alice");
		assertEquals("小明", profile.get("nickName"));
		// The chosen names reach the server as codes; the new nickname is also saved locally.
		assertEquals("1/44/3", profile.get("country") + "/" + profile.get("province") + "/" + profile.get("city"));
		assertEquals("小明", app.getSharedPreferences("suanming", 0).getString("userName_meg", ""));
	}

	/** A country without provinces leaves no province or city of the old place. */
	@Test
	public void alterDataCountryWithoutProvinces() throws Exception {
		// Seeds an old country, province and city, so the test can see that they are cleared.
		app.getSharedPreferences("suanming", 0).edit().putString("country", "1").putString("province", "44")
				.putString("city", "3").commit();
		final AlterData alter = Robolectric.buildActivity(AlterData.class).setup().get();
		alter.findViewById(R.id.location_btn).performClick();
		choose("海外");
		type(alter, R.id.userName_In, "小明");
		alter.findViewById(R.id.btnOk).performClick();
		await(() -> alter.isFinishing());
		Map<String, String> profile = server.profile("alice");
		// Choosing a place with no provinces sends -1 for province and city instead of keeping the
		// seeded 44 and 3.
		assertEquals("0/-1/-1", profile.get("country") + "/" + profile.get("province") + "/" + profile.get("city"));
	}

	/** Adding an e-mail with no backend answering tries the backup, then reports the network. */
	@Test
	public void alterDataEmailWithoutBackend() throws Exception {
		// The server is stopped before the screen starts, so every request in this test finds no
		// server.
		server.stop();
		AlterData alter = Robolectric.buildActivity(AlterData.class).setup().get();
		alter.findViewById(R.id.go_email).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.email_In)).setText("alice@example.com");
		add.findViewById(R.id.btnOk).performClick();
		await(() -> app.getString(R.string.text_data_network_error).equals(toast()));
	}

	/** City names from codes, with Hong Kong, Macao and overseas. */
	@Test
	public void cityNameFromCodes() {
		AlterData alter = Robolectric.buildActivity(AlterData.class).setup().get();
		assertEquals("广州", alter.getCityNameByCode("1", "44", "1"));
		assertEquals("香港", alter.getCityNameByCode("1", "81", "-1"));
		assertEquals("澳门", alter.getCityNameByCode("1", "82", "-1"));
		assertEquals("海外", alter.getCityNameByCode("0", "-1", "-1"));
		// A city code that is not in the tables yields the not-filled label instead of an error.
		assertEquals("未填写", alter.getCityNameByCode("1", "44", "99"));
	}
}
