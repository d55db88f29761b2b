/*
 * Runs on the activity's handler after form loading ends, painting the gesture overlay opaque
 * black and turning gestures back on.
 */
package za.co.lanlenia.bforms;

class BackgroundResetRunnable implements Runnable {

    final FormDataLoader task;

    BackgroundResetRunnable(FormDataLoader loader) {
        task = loader;
    }

    @Override
    public void run() {
        task.activity.gestureOverlay.setBackgroundColor(0xFF000000);
        task.activity.enableGestures();
    }

}
