/*
 * Posted task that holds a form name and a label bundle, and hands both to the activity's
 * navigateToPage on whichever thread runs it.
 */
package za.co.lanlenia.bforms;

import za.co.lanlenia.net.LabelBundle;

class DispatchRunnable implements Runnable {
    final SimpleFormActivity activity;

    private final String formName;
    private final LabelBundle bundle;

    DispatchRunnable(SimpleFormActivity origin, String name, LabelBundle lb) {
        activity = origin;
        formName = name;
        bundle = lb;
    }

    @Override
    public void run() {
        activity.navigateToPage(formName, bundle);
    }
}
