/*
 * An EditFragment whose close button asks the host SimpleFormActivity to hide the secondary
 * fragment instead of closing the edit fragment. Its factory fills the same "value" argument that
 * onCreateView reads.
 */
package za.co.lanlenia.bforms;

import android.os.Bundle;
import android.view.View;

public class SecondaryEditFragment extends EditFragment {

	public static SecondaryEditFragment newInstance(String value) {
		SecondaryEditFragment f = new SecondaryEditFragment();
		Bundle args = new Bundle();
		args.putString("value", value);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onClick(View v) {
		((SimpleFormActivity) getActivity()).hideSecondaryFragment();
	}

}
