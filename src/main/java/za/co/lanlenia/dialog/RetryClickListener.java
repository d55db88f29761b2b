/*
 * Click handler wired to the Retry button of TwoOptionDialog: it calls resetAndVerify on the
 * hosting SimpleFormActivity.
 */
package za.co.lanlenia.dialog;

import android.view.View;

import za.co.lanlenia.bforms.SimpleFormActivity;

class RetryClickListener implements View.OnClickListener {
  final TwoOptionDialog dialog;

  RetryClickListener(TwoOptionDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // The cast fails unless the dialog is attached to a SimpleFormActivity.
    SimpleFormActivity activity = (SimpleFormActivity) this.dialog.getActivity();
    activity.resetAndVerify();
  }
}
