/*
 * Drives one launch from start to finish and reports instead of asserting. It starts both servers
 * and the launcher activity, then polls the main looper until a page other than bondPage is
 * visible, a dialog is showing, or 20 seconds pass. It then prints the visible page's texts and
 * the latest toast, and writes PNGs of the window and of any dialog.
 */
package za.co.lanlenia.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import za.co.lanlenia.bforms.FormPageFragment;
import za.co.lanlenia.stubs.BondingServer;
import za.co.lanlenia.stubs.DialServer;

/**
 * Starts the app as Android would, in Robolectric: the stand-ins of stubs/ on 127.0.0.1 (the
 * ussdx.servers setting of the build points the app there), the manifest's launcher intent, then
 * what the screen shows once the verification has answered, printed and saved under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Both servers are started before the activity, so they are already listening when the app
		// first contacts them.
		BondingServer bonding = new BondingServer("127.0.0.1", System.out);
		DialServer dial = new DialServer("127.0.0.1", System.out);
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launcher class is read from the manifest's launch intent rather than named in the
		// test, and the cast below requires it to be a FragmentActivity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(launcher, launch).setup().get();

		FormPageFragment page = null;
		// Each pass idles the main looper so that posted work runs, then sleeps 50 ms so work on
		// other threads can progress.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			page = visiblePage(activity);
			// && binds tighter than ||, so the loop stops when a visible page other than bondPage
			// exists, or when any dialog is showing, whatever the page.
			if (page != null && !page.getPageId().equals("bondPage") || dialog(activity) != null) {
				break;
			}
		}

		// After a timeout, page may be null or still bondPage; the report prints what it found
		// instead of failing.
		System.out.println("page: " + (page == null ? "none" : page.getPageId()));
		if (page != null) {
			printTexts(page.getView());
		}
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		save(activity.getWindow().getDecorView(), "target/start.png");
		DialogFragment dialog = dialog(activity);
		if (dialog != null) {
			Dialog window = dialog.getDialog();
			System.out.println("dialog: " + dialog.getClass().getSimpleName());
			printTexts(window.getWindow().getDecorView());
			save(window.getWindow().getDecorView(), "target/start-dialog.png");
		}
		bonding.stop();
		dial.stop();
	}

	/**
	 * Returns the first visible FormPageFragment in fragment-manager order, or null.
	 */
	private static FormPageFragment visiblePage(FragmentActivity activity) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof FormPageFragment && f.isVisible()) {
				return (FormPageFragment) f;
			}
		}
		return null;
	}

	/**
	 * A DialogFragment counts only while getDialog() returns non-null.
	 */
	private static DialogFragment dialog(FragmentActivity activity) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
				return (DialogFragment) f;
			}
		}
		return null;
	}

	/**
	 * Walks the view tree depth-first and prints each TextView's text, or its hint when the text
	 * is empty.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println("  [" + text.getText() + "]" + (text.getText().length() == 0 ? " hint: " + text.getHint() : ""));
		} else if (view instanceof ViewGroup) {
			for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) {
				printTexts(((ViewGroup) view).getChildAt(n));
			}
		}
	}

	private static void save(View view, String path) throws Exception {
		// Each size is clamped to at least 1 because createBitmap rejects zero sizes, which a view
		// that was never laid out reports.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			// The quality argument is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + path);
	}
}
