/*
 * Posted task that shows its stored message through the activity's showSystemError on whichever
 * thread runs it.
 */
package za.co.lanlenia.bforms;

class MessageRunnable implements Runnable {
    final SimpleFormActivity activity;

    private final String message;

    MessageRunnable(SimpleFormActivity origin, String message) {
        activity = origin;
        this.message = message;
    }

    @Override
    public void run() {
        activity.showSystemError(message);
    }
}
