/*
 * Non-cancelable error dialog showing a caller-supplied message with two buttons: "close app"
 * finishes the host activity through CancelClickListener, and "Retry" calls resetAndVerify through
 * RetryClickListener. The message travels in the fragment arguments, so it survives the fragment
 * being recreated.
 */
package za.co.lanlenia.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ls.etl.ussdx.R;

public class TwoOptionDialog extends DialogFragment {

	public static TwoOptionDialog newInstance(String message) {
		TwoOptionDialog f = new TwoOptionDialog();
		Bundle args = new Bundle();
		// The "message" key must match the lookup in onCreateView.
		args.putString("message", message);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.two_option_dialog_frag,
				container, false);

		String message = getArguments()
				.getString("message");
		TextView textHeading = (TextView) v.findViewById(R.id.textHeading);

		textHeading.setText(message);

		RelativeLayout layout = (RelativeLayout) v
				.findViewById(R.id.memberManlayout);
		layout.setBackgroundColor(Color.parseColor("#ffffff"));

		Button cancelButton = (Button) v.findViewById(R.id.cancelCancel);
		cancelButton.setText("close app");
		// Each listener holds this fragment and reaches the activity through getActivity at click
		// time, not when the view is built.
		cancelButton.setOnClickListener(new CancelClickListener(this));

		Button okButton = (Button) v.findViewById(R.id.cancelOK);
		okButton.setText("Retry");
		okButton.setOnClickListener(new RetryClickListener(this));

		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back presses and outside touches are ignored, so the dialog closes only through one of
		// its buttons.
		setCancelable(false);
		setStyle(0, R.style.DialogNoWindowsActionBarNoFullScreen);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

}
