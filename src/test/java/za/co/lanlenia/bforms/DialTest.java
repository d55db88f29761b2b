/*
 * Checks that the dial page's actions start UconnActivity with the number and the server host in
 * its extras.
 */
package za.co.lanlenia.bforms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import za.co.lanlenia.emdial.UconnActivity;

@RunWith(RobolectricTestRunner.class)
public class DialTest extends AppHarness {

	private void assertDials(String number) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(UconnActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(number, started.getStringExtra("dial"));
		assertEquals("127.0.0.1", started.getStringExtra("server"));
		// Returns a cancelled result to the form activity, as if the call screen had closed,
		// before the next action runs.
		shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
	}

	@Test
	public void dialActionsStartTheServerDialWithTheirNumber() throws Exception {
		startApp();
		openDialPage("0821110000");

		// Field 8 dials a fixed code; field 7 dials whatever was typed into field 4.
		press(8);
		assertDials("*123#");

		type(4, "0829998888");
		press(7);
		assertDials("0829998888");
	}
}
