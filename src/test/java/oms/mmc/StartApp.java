/*
 * Starts the app's launcher screen, or the activity named by the activity system property, inside
 * Robolectric with real graphics. It prints every visible non-empty text on that screen and saves
 * a PNG of it. A dialog that is showing replaces the activity as the view that is drawn. A
 * temporary security manager turns a System.exit call during start-up into an exception, so the
 * run reports it and returns; a finally block removes it whatever happens.
 */
package oms.mmc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: launches the manifest's launcher activity (or -Dactivity=class) the way the host
 * does, prints the text on the screen and writes target/screen.png. Run by the README's start
 * command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The host installs the app signed; Robolectric installs it with no certificate.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("30820102") };
		Intent intent = app.getPackageManager().getLaunchIntentForPackage("oms.mmc.fortunetelling_gm1");
		// The property overrides only the class name; the package stays the app's own.
		String name = System.getProperty("activity", intent.getComponent().getClassName());
		intent.setClassName("oms.mmc.fortunetelling_gm1", name);
		System.out.println("Starting " + name);
		// The app ends its own process by its start check: report that instead of dying.
		System.setSecurityManager(new SecurityManager() {
			// Allowing every other permission keeps the run working, including the later
			// setSecurityManager(null) call.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		Activity activity;
		try {
			activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
					.setup().get();
		} catch (SecurityException e) {
			System.out.println("The app closed itself by its own start check (" + e.getMessage() + ").");
			return;
		} finally {
			// It is removed right after start-up so that nothing later in the JVM is blocked from
			// exiting.
			System.setSecurityManager(null);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen text:");
		print(root);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			print(dialog.getWindow().getDecorView());
			root = dialog.getWindow().getDecorView();
		}
		// A view that was never laid out has zero width, and Bitmap.createBitmap rejects that, so
		// a fixed 320 by 470 layout is forced.
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 320, 470);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist; FileOutputStream does not create it.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Wrote target/screen.png");
	}

	private static void print(View view) {
		// An invisible or gone view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
