/*
 * Posted task that shows the fixed message "Not supported (SMS)" as a system error through the
 * activity.
 */
package za.co.lanlenia.bforms;

class SmsUnsupportedRunnable implements Runnable {
    final SimpleFormActivity activity;

    SmsUnsupportedRunnable(SimpleFormActivity origin) {
        activity = origin;
    }

    @Override
    public void run() {
        activity.showSystemError("Not supported (SMS)");
    }
}
