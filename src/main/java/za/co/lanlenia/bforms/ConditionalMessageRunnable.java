package za.co.lanlenia.bforms;

class ConditionalMessageRunnable implements Runnable {
    final SimpleFormActivity activity;

    private final String param;

    ConditionalMessageRunnable(SimpleFormActivity origin, String message) {
        activity = origin;
        param = message;
    }

    @Override
    public void run() {
        // The error is shown only when nextServer() reports no further server to try.
        if(activity.nextServer())activity.retryVerification();else activity.showSystemError(param);
    }
}
