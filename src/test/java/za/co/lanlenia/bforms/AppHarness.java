package za.co.lanlenia.bforms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import za.co.lanlenia.net.LabelBundle;
import za.co.lanlenia.stubs.BondingServer;

/**
 * Starts the app as its launcher would, with the bonding stand-in on the first server host.
 */
public abstract class AppHarness {

	protected final ByteArrayOutputStream sms = new ByteArrayOutputStream();
	protected BondingServer server;
	protected ActivityController<SimpleFormActivity> controller;
	protected SimpleFormActivity activity;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	protected void startServer(String host) throws Exception {
		server = new BondingServer(host, new PrintStream(sms, true));
	}

	/** The app's start, until the form has loaded (the splash gives way) and its first page shows. */
	protected SimpleFormActivity launch() throws Exception {
		controller = Robolectric.buildActivity(SimpleFormActivity.class).setup();
		activity = controller.get();
		waitFor(() -> activity.gestureOverlay.getBackground() instanceof ColorDrawable
				&& activity.getSupportFragmentManager().findFragmentByTag("PAGE0").getView() != null);
		return activity;
	}

	/** The app's start with the server up, until the verification has answered. */
	protected SimpleFormActivity startApp() throws Exception {
		if (server == null) {
			startServer("127.0.0.1");
		}
		launch();
		waitFor(() -> !pageId().equals("bondPage"));
		return activity;
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected String pageId() {
		return ((FormPageFragment) activity.pages.get(activity.currentPage)).getPageId();
	}

	protected View field(int id) {
		return ((FormPageFragment) activity.pages.get(activity.currentPage)).getView().findViewById(id);
	}

	protected String text(int id) {
		return ((TextView) field(id)).getText().toString();
	}

	protected void type(int id, String value) {
		((TextView) field(id)).setText(value);
	}

	protected void press(int id) {
		field(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** page1, the dial page, reached as after a verification that carried this number. */
	protected void openDialPage(String number) throws Exception {
		LabelBundle reply = LabelBundle.create("INIT_MSISDN_RSP");
		reply.setName("{\"kmsisdn\":\"" + number + "\",\"accessToken\":\"t1\"}");
		activity.navigateToPage("page1", reply);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
