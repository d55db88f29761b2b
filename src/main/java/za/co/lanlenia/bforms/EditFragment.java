/*
 * A dialog fragment that shows one string, passed in through its arguments bundle under "value",
 * with a close button that asks the hosting SimpleFormActivity to close the edit fragment.
 */
package za.co.lanlenia.bforms;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ls.etl.ussdx.R;

public class EditFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Build the fragment through this factory, because onCreateView reads the value back from the
	 * arguments it sets here.
	 */
	public static EditFragment newInstance(String value) {
		EditFragment f = new EditFragment();
		Bundle args = new Bundle();
		args.putString("value", value);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.edit_dialog, container, false);
		TextView value = (TextView) v.findViewById(R.id.editValue);
		value.setText(getArguments().getString("value"));
		v.findViewById(R.id.editClose).setOnClickListener(this);
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom style is set in onCreate, before the dialog's window is made, so that it
		// takes effect.
		setStyle(0, R.style.DialogNoWindowsActionBarNoFullScreen);
	}

	/**
	 * The host activity is cast, so this fragment can only be shown from a SimpleFormActivity;
	 * otherwise the cast throws ClassCastException.
	 */
	@Override
	public void onClick(View v) {
		((SimpleFormActivity) getActivity()).closeEditFragment();
	}

}
