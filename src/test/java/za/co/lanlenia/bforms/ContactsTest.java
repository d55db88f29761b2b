/*
 * Tests the dial page's two contact paths. The first picks from the phone book: it grants the
 * permission request, runs PhoneBookActivity over a test provider, hands the result back to the
 * form activity, and checks the edit dialog that offers the pick. The second types a number into
 * the picker dialog. Each path ends by checking that the started UconnActivity intent carries the
 * chosen number in its dial extra.
 */
package za.co.lanlenia.bforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ls.etl.ussdx.R;
import za.co.lanlenia.emdial.ContactFragments;
import za.co.lanlenia.emdial.ContactPickerFragment;
import za.co.lanlenia.emdial.PhoneBookActivity;
import za.co.lanlenia.emdial.UconnActivity;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends AppHarness {

	/** The phone's contacts, as the host would provide them. */
	public static class PhoneContacts extends ContentProvider {

		/**
		 * Ignores uri, selection and order and returns the same two rows for any query; addRow
		 * requires the projection to have exactly three columns.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor rows = new MatrixCursor(projection);
			rows.addRow(new Object[] { 1, "Thabo", "0821110000" });
			rows.addRow(new Object[] { 2, "Lerato", "0832220000" });
			return rows;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Pops the next activity start that Robolectric recorded and checks its target class; each
	 * call consumes one start, so calls must follow the order of the starts.
	 */
	private Intent nextStarted(Class<?> expected) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		return started;
	}

	/**
	 * Idles the looper first, so a dialog that was shown or dismissed through posted work has
	 * settled before the lookup.
	 */
	private Fragment editDialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentByTag("EDIT_FRAG");
	}

	@Test
	public void pickedPhoneContactIsOfferedForDialling() throws Exception {
		startApp();
		openDialPage("0821110000");

		// Field 10 first requests READ_CONTACTS.
		press(10);
		assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		// Robolectric does not answer the permission request, so the test grants it and calls
		// onRequestPermissionsResult itself, which lets the activity start the phone book.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		activity.onRequestPermissionsResult(1, new String[] { Manifest.permission.READ_CONTACTS },
				new int[] { PackageManager.PERMISSION_GRANTED });
		Intent phoneBookIntent = nextStarted(PhoneBookActivity.class);

		// The provider is registered under the contacts authority before the phone book starts, so
		// the phone book's query reaches PhoneContacts.
		Robolectric.setupContentProvider(PhoneContacts.class, "com.android.contacts");
		PhoneBookActivity phoneBook = Robolectric.buildActivity(PhoneBookActivity.class, phoneBookIntent).setup().get();
		ListView list = phoneBook.getListView();
		// Position 1 is the second row, Lerato.
		list.performItemClick(null, 1, list.getItemIdAtPosition(1));
		assertEquals(Activity.RESULT_OK, shadowOf(phoneBook).getResultCode());

		// The phone book's result intent is delivered to the form activity as if the phone book
		// had finished.
		shadowOf(activity).receiveResult(phoneBookIntent, Activity.RESULT_OK, shadowOf(phoneBook).getResultIntent());
		// The edit dialog is looked up only after the activity has been paused and resumed.
		controller.pause().resume();
		ContactFragments contact = (ContactFragments) editDialog();
		assertEquals("Lerato", ((TextView) contact.getView().findViewById(R.id.contactName)).getText());
		assertEquals("0832220000", ((TextView) contact.getView().findViewById(R.id.contactNumber)).getText());

		contact.getView().findViewById(R.id.contactDial).performClick();
		assertEquals("0832220000", nextStarted(UconnActivity.class).getStringExtra("dial"));
		// Dialling also dismisses the dialog.
		assertTrue(editDialog() == null);
	}

	@Test
	public void typedNumberIsDialledAndAnEmptyOneRefused() throws Exception {
		startApp();
		openDialPage("0821110000");

		// Field 11 opens the picker dialog.
		press(11);
		ContactPickerFragment picker = (ContactPickerFragment) editDialog();
		// With the number empty, the click only raises a toast; if it had started an activity, the
		// nextStarted check below would see the wrong number.
		picker.getView().findViewById(R.id.pickerDial).performClick();
		assertEquals("Please compelete field", ShadowToast.getTextOfLatestToast());

		((TextView) picker.getView().findViewById(R.id.pickerNumber)).setText("0845550000");
		picker.getView().findViewById(R.id.pickerDial).performClick();
		assertEquals("0845550000", nextStarted(UconnActivity.class).getStringExtra("dial"));
	}
}
