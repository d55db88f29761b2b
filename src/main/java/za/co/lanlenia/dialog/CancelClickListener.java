/*
 * Click handler wired to the close button of TwoOptionDialog: it finishes the hosting activity
 * through SimpleFormActivity.finishActivity.
 */
package za.co.lanlenia.dialog;

import android.view.View;

import za.co.lanlenia.bforms.SimpleFormActivity;

class CancelClickListener implements View.OnClickListener {
  final TwoOptionDialog dialog;

  CancelClickListener(TwoOptionDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // The cast throws ClassCastException if the dialog sits in any other activity type.
    SimpleFormActivity activity = (SimpleFormActivity) this.dialog.getActivity();
    activity.finishActivity();
  }
}
