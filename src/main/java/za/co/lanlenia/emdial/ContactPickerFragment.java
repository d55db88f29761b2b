/*
 * A dialog with a number box and two buttons: close hides the dialog, and dial passes the typed
 * text to the host activity's dialer, or shows a toast when the box is empty.
 */
package za.co.lanlenia.emdial;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import ls.etl.ussdx.R;

import za.co.lanlenia.bforms.SimpleFormActivity;

/**
 * A number typed in to dial through the server.
 */
public class ContactPickerFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Set in onCreateView, so onClick works only after the view has been created.
	 */
	private EditText number;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.contact_picker, container, false);
		number = (EditText) v.findViewById(R.id.pickerNumber);
		v.findViewById(R.id.pickerDial).setOnClickListener(this);
		v.findViewById(R.id.pickerClose).setOnClickListener(this);
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(0, R.style.DialogNoWindowsActionBarNoFullScreen);
	}

	@Override
	public void onClick(View v) {
		SimpleFormActivity activity = (SimpleFormActivity) getActivity();
		String dial = number.getText().toString();

		if (v.getId() == R.id.pickerClose) {
			activity.hideContactDialog();
		} else if (dial.equals("")) {
			activity.showIncompleteFieldToast();
		} else {
			activity.openDialer(dial);
		}
	}
}
