/*
 * Non-cancelable wait dialog shown while a PIN is submitted; it shares the
 * progress_dialog_with_cancel layout and style with RequestProgressDialog, differs only in its
 * heading text, and keeps no reference to the progress bar.
 */
package za.co.lanlenia.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ls.etl.ussdx.R;

public class SubmitPinDialog extends DialogFragment {

	public static SubmitPinDialog newInstance() {
		SubmitPinDialog f = new SubmitPinDialog();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.progress_dialog_with_cancel,
				container, false);
		TextView textHeading = (TextView) v
				.findViewById(R.id.progressHeading);

		textHeading
				.setText("Submitting PIN, please wait");

		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only an explicit dismiss closes it; back presses and outside touches are ignored.
		setCancelable(false);
		setStyle(0, R.style.DialogNoWindowsActionBarNoFullScreen);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

}
