/*
 * A dialog that shows a contact's name and number from its arguments bundle, with three buttons
 * handled by one onClick. Dial passes the number to the host activity to dial through the server,
 * call passes it to be called directly, and cancel dismisses the dialog.
 */
package za.co.lanlenia.emdial;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ls.etl.ussdx.R;

import za.co.lanlenia.bforms.SimpleFormActivity;

/**
 * A picked contact: dial it through the server, call it, or cancel.
 */
public class ContactFragments extends DialogFragment implements View.OnClickListener {

	/**
	 * Build the fragment through this factory, because onCreateView and onClick read the name and
	 * number from the arguments it sets.
	 */
	public static ContactFragments newInstance(String name, String number) {
		ContactFragments f = new ContactFragments();
		Bundle args = new Bundle();
		args.putString("name", name);
		args.putString("number", number);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.contact_dialog, container, false);
		((TextView) v.findViewById(R.id.contactName)).setText(getArguments().getString("name"));
		((TextView) v.findViewById(R.id.contactNumber)).setText(getArguments().getString("number"));
		v.findViewById(R.id.contactDial).setOnClickListener(this);
		v.findViewById(R.id.contactCall).setOnClickListener(this);
		v.findViewById(R.id.contactCancel).setOnClickListener(this);
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(0, R.style.DialogNoWindowsActionBarNoFullScreen);
	}

	@Override
	public void onClick(View v) {
		// The host must be a SimpleFormActivity, or this cast throws ClassCastException.
		SimpleFormActivity activity = (SimpleFormActivity) getActivity();
		String number = getArguments().getString("number");

		// Any view other than the dial and call buttons, cancel included, dismisses the dialog.
		if (v.getId() == R.id.contactDial) {
			activity.dialAfterHideEdit(number);
		} else if (v.getId() == R.id.contactCall) {
			activity.callAfterHideEdit(number);
		} else {
			activity.dismissEditDialog();
		}
	}
}
