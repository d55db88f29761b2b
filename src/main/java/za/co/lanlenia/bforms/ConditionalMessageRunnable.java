/*
 * Posted task: when the activity's nextServer() returns true it calls retryVerification; otherwise
 * it shows the stored message as a system error.
 */
package za.co.lanlenia.bforms;

class ConditionalMessageRunnable implements Runnable {
    final SimpleFormActivity activity;

    private final String message;

    ConditionalMessageRunnable(SimpleFormActivity origin, String message) {
        activity = origin;
        this.message = message;
    }

    @Override
    public void run() {
        if(activity.nextServer())activity.retryVerification();else activity.showSystemError(message);
    }
}
