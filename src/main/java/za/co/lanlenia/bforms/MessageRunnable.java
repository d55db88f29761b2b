package za.co.lanlenia.bforms;

/**
 * Wraps a showSystemError call so it can be posted as a Runnable.
 */
class MessageRunnable implements Runnable {
    final SimpleFormActivity activity;

    private final String param;

    MessageRunnable(SimpleFormActivity origin, String input) {
        activity = origin;
        param = input;
    }

    @Override
    public void run() {
        activity.showSystemError(param);
    }
}
