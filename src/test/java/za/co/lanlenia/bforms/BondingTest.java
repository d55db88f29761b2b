/*
 * Runs device verification and SMS bonding against the bonding server on loopback, and reads the
 * SMS code from what the server prints into the harness's sms buffer. The tests cover a new
 * device, a number that is registered but not bonded, a second host answering when the first has
 * no server, and a retry after a system error.
 */
package za.co.lanlenia.bforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BondingTest extends AppHarness {

	/**
	 * Pending transactions run first, so a dialog that was just committed or dismissed shows up
	 * correctly in the lookup.
	 */
	private Fragment dialog(String tag) {
		activity.getSupportFragmentManager().executePendingTransactions();
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private void register(String number) throws Exception {
		type(2, number);
		// performClick is used instead of press so the looper is not idled, which leaves the
		// progress dialog visible before the reply arrives.
		field(3).performClick();
		assertNotNull(dialog("PROGRESS_SMS_BOND_FRAG"));
		waitFor(() -> pageId().equals("smsEnterCodePage"));
		assertNull(dialog("PROGRESS_SMS_BOND_FRAG"));
	}

	@Test
	public void newDeviceIsVerifiedRegisteredAndBonded() throws Exception {
		startApp();
		assertEquals("regDetect", pageId());

		register("0821110000");
		assertEquals("0821110000", text(2));
		// The server writes the code it sends into sms, and the group captures the digits.
		Matcher code = Pattern.compile("SMS to 0821110000: (\\d+)").matcher(sms.toString());
		assertTrue(code.find());

		// A wrong code only raises a toast and keeps the user on the code page.
		type(3, "wrong");
		press(4);
		waitFor(() -> ShadowToast.showedToast("Invalid code"));
		assertEquals("smsEnterCodePage", pageId());

		type(3, code.group(1));
		field(4).performClick();
		assertNotNull(dialog("PROGRESS_OTP_FRAG"));
		waitFor(() -> ShadowToast.showedToast("Device successfully bonded!"));
		assertEquals("page2", pageId());
		assertEquals("0821110000", text(2));
		assertNull(dialog("PROGRESS_OTP_FRAG"));
		assertFalse(((Fragment) activity.pages.get(3)).isAdded());

		// the next start finds the device bonded (rule A), and confirming the number leads to page1
		startApp();
		assertEquals("confirmPage", pageId());
		assertEquals("0821110000", text(2));
		type(3, "0821110000");
		press(4);
		waitFor(() -> pageId().equals("page1"));
	}

	@Test
	public void registeredNumberNotYetBondedStartsSmsBonding() throws Exception {
		startApp();
		register("0821110000");

		// startApp reuses the running server, which now knows the number, so this start offers SMS
		// bonding instead of detection.
		startApp();
		assertEquals("smsBondStartPage", pageId());
		register("0821110000");
	}

	@Test
	public void secondServerAnswersWhenTheFirstIsDown() throws Exception {
		startServer("127.0.0.2");
		startApp();

		assertEquals("regDetect", pageId());
		// lastUsed 1 means the second host, the one that answered, was recorded.
		assertEquals(1, activity.getSharedPreferences("dict", Context.MODE_PRIVATE).getInt("lastUsed", 0));
	}

	@Test
	public void systemErrorWithNoServerLeftAndRetryVerifiesAgain() throws Exception {
		// launch runs without any server, so every host fails and the system-error dialog appears.
		launch();
		waitFor(() -> dialog("SYS_ERR_FRAG") != null);

		// The server must be up before OK is clicked, because OK starts verification again.
		startServer("127.0.0.1");
		dialog("SYS_ERR_FRAG").getView().findViewById(ls.etl.ussdx.R.id.cancelOK).performClick();

		waitFor(() -> pageId().equals("regDetect"));
		assertNull(dialog("SYS_ERR_FRAG"));
	}
}
