package za.co.lanlenia.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.a.r;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ls.etl.ussdx.R;

public class TwoOptionDialog extends r {

	public static TwoOptionDialog newInstance(String message) {
		TwoOptionDialog f = new TwoOptionDialog();
		Bundle args = new Bundle();
		args.putString("message", message);
		f.g(args);
		return f;
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.two_option_dialog_frag,
				container, false);

		String message = i()
				.getString("message");
		TextView textHeading = (TextView) v.findViewById(R.id.textHeading);

		textHeading.setText(message);

		RelativeLayout layout = (RelativeLayout) v
				.findViewById(R.id.memberManlayout);
		layout.setBackgroundColor(Color.parseColor("#ffffff"));

		Button radioButton = (Button) v.findViewById(R.id.cancelCancel);
		radioButton.setText("close app");
		radioButton.setOnClickListener(new CancelClickListener(this));

		Button okButton = (Button) v.findViewById(R.id.cancelOK);
		okButton.setText("Retry");
		okButton.setOnClickListener(new RetryClickListener(this));

		return v;
	}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		b(false);
		a(0, R.style.DialogNoWindowsActionBarNoFullScreen);
	}

	@Override
	public void d(Bundle arg0) {
		super.d(arg0);

	}

}
