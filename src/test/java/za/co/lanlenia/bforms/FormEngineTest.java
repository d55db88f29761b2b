/*
 * Tests the form engine, which builds pages from the bundled form asset or from a saved formdata
 * file. The tests cover page count and theme colours, an unreadable saved file, stored-value
 * filling, swipe navigation, field actions and the edit dialog. Saved data is written before the
 * activity is built, so it is in place when the activity starts.
 */
package za.co.lanlenia.bforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import za.co.lanlenia.form.BefDocument;
import za.co.lanlenia.net.LabelBundle;

@RunWith(RobolectricTestRunner.class)
public class FormEngineTest extends AppHarness {

	@Test
	public void assetFormShowsItsFirstPageInTheSignatureTheme() throws Exception {
		launch();

		// The asset yields seven pages, and the first shown is bondPage.
		assertEquals(7, activity.pages.size());
		assertEquals("bondPage", pageId());
		assertTrue(((FormPageFragment) activity.pages.get(0)).isVisible());
		assertEquals("Checking your device...", text(2));
		assertTrue(field(1) instanceof ImageView);
		assertEquals(Color.parseColor("#1565C0"), ThemeManager.getInstance().getBlueColour());
		assertEquals(Color.parseColor("#1565C0"), ((TextView) field(2)).getCurrentTextColor());
		assertEquals(Color.parseColor("#FFA500"), ThemeManager.getInstance().getOrangeColour());
	}

	@Test
	public void unreadableSavedFormLeavesTheSplashAndTheAppStillCloses() throws Exception {
		// An unreadable saved form is used instead of the asset, so no pages are built, yet the
		// splash still gives way.
		try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("formdata", Context.MODE_PRIVATE)) {
			out.write("no form".getBytes());
		}
		controller = Robolectric.buildActivity(SimpleFormActivity.class).setup();
		// Only the splash is awaited; no PAGE0 view ever appears here, so launch() would time out.
		waitFor(() -> controller.get().gestureOverlay.getBackground() instanceof ColorDrawable);

		assertNull(controller.get().pages);
		// Destroying the activity must not throw even though pages is null.
		controller.destroy();
	}

	@Test
	public void savedFormDataWinsOverTheAsset() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		InputStream in = context.getAssets().open("ecoappv2.bef");
		BefDocument asset = new BefDocument(in.readAllBytes());
		byte[] header = asset.getHeader().getBytes("UTF-8");
		// The saved file is built from the asset's header plus only attachment 6, so the app has a
		// single page.
		byte[] page = (byte[]) asset.getAttachments().get(6);
		// Each chunk is a four-byte tag, a four-byte big-endian length and the bytes, so two
		// chunks take 16 bytes plus both lengths.
		ByteBuffer saved = ByteBuffer.allocate(16 + header.length + page.length);
		saved.put("befh".getBytes()).putInt(header.length).put(header);
		saved.put("befc".getBytes()).putInt(page.length).put(page);
		try (FileOutputStream out = context.openFileOutput("formdata", Context.MODE_PRIVATE)) {
			out.write(saved.array());
		}

		launch();

		assertEquals(1, activity.pages.size());
		// Attachment 6 holds page2.
		assertEquals("page2", pageId());
	}

	@Test
	public void elementSelectCarriesBundlesThatFillStoredValues() throws Exception {
		startApp();
		LabelBundle reply = LabelBundle.create("INIT_MSISDN_RSP");
		reply.setName("{\"kmsisdn\":\"0821110000\",\"accessToken\":\"t1\"}");
		activity.navigateToPage("confirmPage", reply);
		// kmsisdn is stored only after the bundle is set, so the confirm page shows the bundle's
		// number while the stored value differs.
		activity.getSharedPreferences("dict", Context.MODE_PRIVATE).edit().putString("kmsisdn", "0825550000").commit();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0821110000", text(2));

		// Field 5 selects page1 and carries the bundle, so field 2 takes the bundle's number and
		// field 3 the stored one.
		press(5);

		assertEquals("page1", pageId());
		assertEquals("0821110000", text(2));
		assertEquals("0825550000", text(3));
	}

	@Test
	public void swipesFollowNextAndPreviousPage() throws Exception {
		startApp();
		openDialPage("0821110000");

		// A leftward swipe goes to the next page; the rightward one on the next call goes back.
		activity.onGesturePerformed(activity.gestureOverlay, swipe(400, -40));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("page2", pageId());

		activity.onGesturePerformed(activity.gestureOverlay, swipe(40, 40));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("page1", pageId());
	}

	@Test
	public void fieldActionsWriteAndSelectTheirTarget() throws Exception {
		startApp();
		openDialPage("0821110000");

		// Field 5 writes *100# into field 4, and field 6 moves focus to field 4.
		press(5);
		assertEquals("*100#", text(4));

		press(6);
		assertTrue(field(4).isFocused());
	}

	@Test
	public void editActionShowsTheFormName() throws Exception {
		startApp();
		openDialPage("0821110000");

		// Field 9 opens the edit dialog, which shows the form name.
		press(9);

		EditFragment edit = (EditFragment) activity.getSupportFragmentManager().findFragmentByTag("EDIT_FRAG");
		assertEquals("ecoappv2", ((TextView) edit.getView().findViewById(ls.etl.ussdx.R.id.editValue)).getText());
		edit.getView().findViewById(ls.etl.ussdx.R.id.editClose).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("EDIT_FRAG") == null);
	}

	// the strokes of res/raw/gestures: ten points along y = 300
	private static Gesture swipe(int fromX, int step) {
		ArrayList<GesturePoint> points = new ArrayList<GesturePoint>();
		for (int i = 0; i < 10; i++) {
			// Points are 20 ms apart; for example, swipe(400, -40) runs x from 400 down to 400 -
			// 40 * 9 = 40.
			points.add(new GesturePoint(fromX + step * i, 300, 1000 + 20 * i));
		}
		Gesture gesture = new Gesture();
		gesture.addStroke(new GestureStroke(points));
		return gesture;
	}
}
