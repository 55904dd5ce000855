/*
 * A Robolectric test of CNLingJiReturn.onBackWork in a plugin whose package name marks it as a
 * "前世" plugin. With the portal app installed, the first Back shows a rating dialog, and dismissing
 * it opens the portal's SplitCatalogue for sort 5 and finishes the plugin. A new activity gets a
 * WeChat dialog instead, and a third only finishes, so each dialog is shown once across
 * activities. The dialogs are read through ShadowAlertDialog.getLatestAlertDialog.
 */
package oms.mmc.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LingJiReturnTest {

	/** 一个"前世"类插件 */
	public static class FatePlugin extends Activity {
		@Override
		public String getPackageName() {
			// The overridden package name is what CNLingJiReturn sees, so a plain Activity can act
			// as this plugin.
			return "oms.mmc.fortunetelling.fate.qianshimingli";
		}
	}

	private AlertDialog backAndGetDialog(Activity plugin) {
		// Runs the Back handling with argument 1 and returns whatever dialog it showed.
		new CNLingJiReturn(plugin).onBackWork(1);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Rating dialog first (once), then WeChat (once); Back opens the portal's SplitCatalogue for sort 5. */
	@Test
	public void backOpensPortalCatalogueAfterDialogs() {
		PackageInfo portal = new PackageInfo();
		portal.packageName = "oms.mmc.fortunetelling";
		portal.applicationInfo = new ApplicationInfo();
		portal.applicationInfo.packageName = portal.packageName;
		// The portal package must be installed for Back to lead into it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(portal);

		Activity plugin = Robolectric.buildActivity(FatePlugin.class).setup().get();
		AlertDialog rate = backAndGetDialog(plugin);
		assertEquals("評分", shadowOf(rate).getTitle().toString());
		rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the work posted by the dismissed dialog, which starts the portal.
		shadowOf(Looper.getMainLooper()).idle();

		Intent back = shadowOf(plugin).getNextStartedActivity();
		assertEquals(new ComponentName("oms.mmc.fortunetelling", "oms.mmc.fortunetelling.SplitCatalogue"),
				back.getComponent());
		// This plugin leads to sort 5 of the catalogue.
		assertEquals(5, back.getIntExtra("SortID", -1));
		assertTrue(plugin.isFinishing());

		Activity again = Robolectric.buildActivity(FatePlugin.class).setup().get();
		AlertDialog weixin = backAndGetDialog(again);
		assertEquals("關注微信", shadowOf(weixin).getTitle().toString());
		weixin.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, shadowOf(again).getNextStartedActivity().getIntExtra("SortID", -1));

		Activity third = Robolectric.buildActivity(FatePlugin.class).setup().get();
		new CNLingJiReturn(third).onBackWork(1);
		// The latest dialog is still the WeChat one, so the third Back showed no dialog.
		assertEquals(weixin, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(third.isFinishing());
	}
}
