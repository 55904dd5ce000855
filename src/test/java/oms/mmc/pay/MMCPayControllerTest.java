/*
 * Robolectric tests of MMCPayController's order flow through OrderAsync. The fields in the order
 * content are read back from the JSON string that the controller builds. With no answer set, an
 * Alipay order fails, shows a toast and a retry dialog, and the dialog's cancel button reaches the
 * listener. With a canned answer whose signature MMCKeyUtil.verify rejects, nothing is stored and
 * no callback runs. Each test resets OrderAsync's answer, because the instance comes from
 * getInstance and is shared.
 */
package oms.mmc.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.encryption.Base64;

/** 任务31：聚合支付下单、未支付答复及重试对话框、签名验证 */
@RunWith(RobolectricTestRunner.class)
public class MMCPayControllerTest {

	/**
	 * Every listener call is appended here, so each test can check which callbacks ran and in what
	 * order.
	 */
	private final List<String> calls = new ArrayList<String>();
	private Activity activity;
	private MMCPayController controller;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		controller = new MMCPayController(activity, "user1", new MMCPayController.OnOrderResult() {
			public void onPayFailture(MMCPayController.ServiceContent sc) {
				calls.add("failture");
			}

			public void onPaySuccessed(MMCPayController.ServiceContent sc) {
				calls.add("success");
			}

			public void onPayCancel(MMCPayController.ServiceContent sc) {
				calls.add("cancel:" + sc);
			}
		});
	}

	@After
	public void resetAnswer() {
		// Clears the canned answer so that the next test goes back to the path with no answer.
		OrderAsync.getInstance(activity).setAnswer(null);
	}

	@Test
	public void orderContentCarriesUserChannelAndPayType() throws Exception {
		JSONObject json = new JSONObject(controller.getOrderContentString("p1", "s1", "{\"version\":1}", "3"));
		assertEquals("p1", json.getString("productid"));
		assertEquals("s1", json.getString("serverid"));
		assertEquals("3", json.getString("pay_id"));
		assertEquals("1", json.getString("terminaltype"));
		assertEquals("user1", json.getString("username"));
		assertEquals("gm", json.getString("channel"));
		assertEquals("CN", json.getString("countrycode"));
		assertEquals("{\"version\":1}", json.getString("servicecontent"));
		// There are five '#'-joined parts with a last part that is not empty, because split drops
		// trailing empty strings.
		assertEquals(4, json.getString("system").split("#").length - 1);
	}

	@Test
	public void unpaidAnswerShowsRetryDialogWhoseCancelReachesListener() {
		// No answer is set, so the order request fails.
		controller.alipay(activity, controller.getAliPay(activity), "p1", "s1", new MMCPayController.ServiceContent(1, "c"), "名稱", "內容");
		// The failure is handled in work posted to the main looper, so the looper must be run
		// before anything is shown.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("無法連線支付伺服器，訂單未建立", ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("訂單請求失敗，是否重試？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// Nothing is reported while the user still has to choose whether to retry.
		assertTrue(calls.isEmpty());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The listener receives null as the service content, which prints as "cancel:null".
		assertEquals("[cancel:null]", calls.toString());
	}

	@Test
	public void tamperedContentIsRefusedAndNoOrderIsKept() throws Exception {
		// The content is base64 JSON carrying order id o1.
		String content = Base64.encode("{\"orderid\":\"o1\",\"alipaycontent\":\"x\"}".getBytes("UTF-8"));
		// The sign is 128 zero bytes, which the next line shows verify rejects.
		String sign = Base64.encode(new byte[128]);
		assertFalse(MMCKeyUtil.verify(content, sign));

		JSONObject answer = new JSONObject().put("content", content).put("sign", sign);
		// A successful answer carrying that content and sign, as the pay server would send it.
		OrderAsync.getInstance(activity).setAnswer(new OrderAsync.BaseData(true, answer.toString()));
		controller.alipay(activity, controller.getAliPay(activity), "p1", "s1", new MMCPayController.ServiceContent(1, "c"), "名稱", "內容");
		shadowOf(Looper.getMainLooper()).idle();

		// The order would be kept under its order id in these preferences; there is no entry for
		// o1.
		assertNull(activity.getSharedPreferences("oms.mmc.mmcpaycontroller", Context.MODE_PRIVATE).getString("o1", null));
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
		assertTrue(calls.isEmpty());
	}
}
