package za.co.lanlenia.bforms;

import android.view.View;

public class SecondaryEditFragment extends EditFragment {

	public static SecondaryEditFragment newInstance(String value) {
		return withValue(new SecondaryEditFragment(), value);
	}

	@Override
	public void onClick(View v) {
		((SimpleFormActivity) getActivity()).hideSecondaryFragment();
	}

}
