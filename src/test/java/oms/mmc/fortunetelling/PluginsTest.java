/*
 * Checks how AppPluginController records plugins in the plugin provider, how SplitCatalogue shows
 * and starts a category's entries, and how StopLoading shows a download's progress. Before each
 * test the app itself gets a fixed certificate, since the scan compares plugin signatures with the
 * app's. Plugins are faked as packages installed in Robolectric's package manager. Provider rows
 * are read back as name, launch activity and activated flag.
 */
package oms.mmc.fortunetelling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import oms.mmc.database.FortunetellingDbAdapter;
import oms.mmc.database.PlugDataProvider;
import oms.mmc.fortunetelling.controller.AppPluginController;
import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.model.DownloadState;
import oms.mmc.model.PlugAppInfo;

/** The plugin scan, the category catalogue and the download progress screen. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
	// Robolectric installs the app unsigned; an installed APK always carries its certificate.
	private static final Signature APP_CERT = new Signature("30820102");
	private Application app;
	private ShadowPackageManager spm;

	@Before
	public void signApp() {
		app = RuntimeEnvironment.getApplication();
		spm = shadowOf(app.getPackageManager());
		spm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { APP_CERT };
	}

	/**
	 * Fakes a plugin package with version 2.0 and the given label and certificate; no activities
	 * are registered here.
	 */
	private void installPlugin(String pkg, String label, Signature cert) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.versionName = "2.0";
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.name = pkg + ".PluginApplication";
		pi.applicationInfo.nonLocalizedLabel = label;
		pi.signatures = new Signature[] { cert };
		spm.installPackage(pi);
	}

	private List<String> stored(int category) {
		List<String> names = new ArrayList<String>();
		// Each row becomes a name|launch activity|activated string for one-line comparison.
		Cursor c = PlugDataProvider.getCursorByCategory(app, category);
		while (c.moveToNext()) {
			PlugAppInfo p = PlugDataProvider.cursorToPlugAppInfo(c);
			names.add(p.getName() + "|" + p.getLaunchActivity() + "|" + p.isActivated());
		}
		c.close();
		return names;
	}

	@Test
	public void scanStoresPluginScreensSignedLikeTheApp() {
		ComponentName broken = new ComponentName(app.getPackageName(), "oms.mmc.fortunetelling.Broken");
		// An activity in the app's own package, carrying the plugin category and a label with a
		// slash, must not appear in any stored list.
		spm.addActivityIfNotPresent(broken).nonLocalizedLabel = "壞標籤/1.0";
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory("oms.mmc.intent.category.LINGJI_PLUGIN_GM");
		spm.addIntentFilterForActivity(broken, filter);
		installPlugin("oms.mmc.fortunetelling_gm1.fate", "命理", APP_CERT);
		// This plugin is signed with a different certificate, so the scan must leave it out.
		installPlugin("oms.mmc.fortunetelling_gm1.tarot", "別家塔羅", new Signature("30820bad"));

		new AppPluginController(app);
		new AppPluginController(app);// runs once

		// Category 5 holds three built-in entries plus the installed plugin, which has no launch
		// activity and is the only one marked activated.
		assertEquals(Arrays.asList("八字排盤|oms.mmc.fortunetelling.Bazi|false",
				"八字測算|oms.mmc.fortunetelling.BaziNew|false",
				"靈動紫微|oms.mmc.fortunetelling.gmpay.lingdongziwei2|false", "命理|null|true"), stored(5));
		assertEquals(Arrays.asList("塔羅占卜|oms.mmc.fortunetelling.StartAtivity|false"), stored(6));
		assertEquals(Arrays.asList("QQ號測吉凶|oms.mmc.fortunetelling.QHao|false",
				"姓名測試|oms.mmc.fortunetelling.measuringtools.gmpay.nametest|false"), stored(7));
		FortunetellingDbAdapter db = new FortunetellingDbAdapter(app).open();
		Cursor active = db.getAllActivateList();
		assertTrue(active.moveToFirst());
		// The activation table agrees: exactly one row, the plugin signed like the app.
		assertEquals("oms.mmc.fortunetelling_gm1.fate", active.getString(active.getColumnIndexOrThrow("PackageName")));
		assertEquals(1, active.getCount());
		active.close();
		db.close();
	}

	@Test
	public void catalogueListsCategoryAndStartsPlugins() {
		// Fills the provider before the catalogue reads it.
		new AppPluginController(app);
		Intent in = new Intent(app, SplitCatalogue.class).putExtra("SortID", 5).putExtra("title", "命理");
		SplitCatalogue sc = Robolectric.buildActivity(SplitCatalogue.class, in).setup().get();
		GridView grid = (GridView) sc.findViewById(R.id.gridview);
		ListAdapter items = grid.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < items.getCount(); i++) {
			names.add(((PlugAppInfo) items.getItem(i)).getName());
		}
		// Three stored entries are followed by two fixed entries taken from string resources.
		assertEquals(Arrays.asList("八字排盤", "八字測算", "靈動紫微", sc.getString(R.string.goweb),
				sc.getString(R.string.casual_haveALook)), names);

		grid.performItemClick(null, 0, 0);
		assertEquals(Bazi.class.getName(), shadowOf(sc).getNextStartedActivity().getComponent().getClassName());
		// Position 3 is the web entry, which opens MyWebView with goinfo 10.
		grid.performItemClick(null, 3, 0);
		Intent web = shadowOf(sc).getNextStartedActivity();
		assertEquals(MyWebView.class.getName(), web.getComponent().getClassName());
		assertEquals("10", web.getStringExtra("goinfo"));

		// a paid package that is not installed: the download offer, then its market page
		grid.performItemClick(null, 2, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the dialog's posted button handling, so the market intent is started before it is
		// read.
		ShadowLooper.idleMainLooper();
		assertEquals("market://details?id=oms.mmc.fortunetelling.gmpay.lingdongziwei2",
				shadowOf(sc).getNextStartedActivity().getDataString());

		// an outside plugin stored later shows up through the cursor's notification uri and starts
		// through its package's launcher
		String fate = "oms.mmc.fortunetelling_gm1.fate.qianshi";
		installPlugin(fate, "命理", APP_CERT);
		ComponentName fateMain = new ComponentName(fate, fate + ".Main");
		spm.addActivityIfNotPresent(fateMain);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		spm.addIntentFilterForActivity(fateMain, launcher);
		// Inserting a row changes the provider, and idling lets the cursor's change notification
		// refresh the grid. The count becomes 6, with the new plugin at position 3, ahead of the
		// two fixed entries.
		new AppPluginController(app).insertPlugin(fate, 5);
		ShadowLooper.idleMainLooper();
		assertEquals(6, items.getCount());
		assertEquals("命理", ((PlugAppInfo) items.getItem(3)).getName());
		grid.performItemClick(null, 3, 0);
		assertEquals(fateMain, shadowOf(sc).getNextStartedActivity().getComponent());

		// the grid follows the category down to empty
		PlugDataProvider.deteleByPakeageName(app, app.getPackageName());
		PlugDataProvider.deteleByPakeageName(app, fate);
		ShadowLooper.idleMainLooper();
		assertEquals(0, grid.getCount());

		sc.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(FortuneTelling.class.getName(), shadowOf(sc).getNextStartedActivity().getComponent().getClassName());
		assertTrue(sc.isFinishing());
	}

	@Test
	public void stopLoadingShowsProgressUntilStopped() {
		// The shared download list is emptied, so order 0 finds the state created on the next
		// line.
		DownloadState.toList().clear();
		DownloadState state = new DownloadState("八字排盤", 2560000);
		state.downSize = 512000;
		StopLoading sl = Robolectric.buildActivity(StopLoading.class, new Intent().putExtra("order", 0)).setup().get();
		// 512000 of 2560000 bytes is 20%, and 2560000 / 1024 is shown as 2500KB.
		assertEquals("20%", ((TextView) sl.findViewById(R.id.loadText2)).getText().toString());
		assertEquals("2500KB", ((TextView) sl.findViewById(R.id.loadText3)).getText().toString());

		sl.findViewById(R.id.stop).performClick();
		assertFalse(state.continueDownload);
		// Advances the main looper by one second, so the screen's delayed finish can run.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(sl.isFinishing());

		// Order 1 is past the single listed download, so the screen finishes during create.
		StopLoading none = Robolectric.buildActivity(StopLoading.class, new Intent().putExtra("order", 1)).create().get();
		assertTrue(none.isFinishing());
	}
}
