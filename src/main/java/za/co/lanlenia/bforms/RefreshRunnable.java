/*
 * Posted task whose only work is calling the activity's hideBondProgress on the thread that runs
 * it.
 */
package za.co.lanlenia.bforms;

class RefreshRunnable implements Runnable {
    final SimpleFormActivity activity;

    RefreshRunnable(SimpleFormActivity origin) {
        activity = origin;
    }

    @Override
    public void run() {
        activity.hideBondProgress();
    }
}
