/*
 * Loads the form definition off the main thread and passes its bytes to the activity's loadForm.
 * It reads the whole "formdata" file from app-private storage, or the bundled asset when that file
 * does not exist. Exceptions are swallowed at each step. onPostExecute then posts a
 * BackgroundResetRunnable to the activity's handler, so the overlay and gestures are restored
 * after loading.
 */
package za.co.lanlenia.bforms;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class FormDataLoader extends AsyncTask<String, Void, Void> {

    final SimpleFormActivity activity;

    FormDataLoader(SimpleFormActivity origin) {
        activity = origin;
    }

    @Override
    protected Void doInBackground(String... part) {
        FileInputStream fi;
        try {
            fi = activity.openFileInput("formdata");
            BufferedInputStream bis = new BufferedInputStream(fi);
            DataInputStream dis = new DataInputStream(bis);
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            int b;
            // Copies one byte per call into memory; the buffered stream underneath keeps this from
            // being one file read per byte.
            while ((b = dis.read()) != -1) {
                bout.write(b);
            }
            // Closing the DataInputStream also closes the buffered and file streams it wraps.
            dis.close();
            try {
                // An exception while loading is caught right here, so a saved file that fails to
                // load does not fall back to the bundled asset.
                activity.loadForm(bout.toByteArray(), false);
            } catch (Exception e) {
                // Ignore.
            }
        } catch (FileNotFoundException ex) {

            // Fall back to the form definition bundled in the assets.
            InputStream in = null;
            int b;
            try {
                in = activity.getAssets().open("ecoappv2.bef");
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                // The asset stream is not buffered, so each byte is a separate read call.
                while ((b = in.read()) != -1) {
                    bout.write(b);
                }
                in.close();

                try {
                    activity.loadForm(bout.toByteArray(), false);
                } catch (Exception e) {
                    // Ignore.
                }
            }catch(Exception ignore) {
                // Ignore.
            }

        } catch (IOException ex) {
            // Ignore.
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void nothing) {
        // A zero delay still queues the runnable on the handler's thread rather than running it
        // inline.
        activity.handler.postDelayed(new BackgroundResetRunnable(this), 0);
    }

}
