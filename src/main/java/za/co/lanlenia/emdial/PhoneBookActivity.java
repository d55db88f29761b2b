/*
 * Queries the phone rows of the contacts, sorted by display name, and lists each one with the name
 * above the number. The row pressed goes back to the caller as a two-string array of name then
 * number, and the activity finishes.
 */
package za.co.lanlenia.emdial;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * The phone's contacts that have a number; the one pressed goes back as nameNumData.
 */
public class PhoneBookActivity extends ListActivity {

	/**
	 * SimpleCursorAdapter needs the _ID column. The order of the columns fixes the cursor indexes
	 * that onListItemClick reads.
	 */
	private static final String[] COLUMNS = { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cursor contacts = getContentResolver().query(Phone.CONTENT_URI, COLUMNS, null, null,
				Phone.DISPLAY_NAME);
		setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, contacts,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER },
				new int[] { android.R.id.text1, android.R.id.text2 }, 0));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// For a cursor adapter, the item at a position is the shared cursor moved to that row.
		Cursor contact = (Cursor) l.getItemAtPosition(position);
		Intent data = new Intent();
		// Following COLUMNS, index 1 is the display name and index 2 is the number.
		data.putExtra("nameNumData", new String[] { contact.getString(1), contact.getString(2) });
		setResult(RESULT_OK, data);
		finish();
	}
}
