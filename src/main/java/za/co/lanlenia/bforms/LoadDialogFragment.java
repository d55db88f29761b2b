package za.co.lanlenia.bforms;

import za.co.lanlenia.dialog.RequestProgressDialog;

/**
 * The progress dialog shown while a form loads.
 */
public class LoadDialogFragment extends RequestProgressDialog {
}
