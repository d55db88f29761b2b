/*
 * Scales a bitmap to an exact size and wraps it in a drawable for the context's resources. The
 * source is recycled whenever a new scaled copy is made, and the whole attempt is retried if
 * memory runs out.
 */
package za.co.lanlenia.bforms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class BitmapScaler {

    /**
     * Returns the source bitmap unchanged when its width and its height already match.
     */
    public static BitmapDrawable createScaledDrawable(Context context, Bitmap srcImage, int width, int height) {
        int retryCount = 0;
        while (true) {
            try {
                Bitmap result;
                int sourceWidth = srcImage.getWidth();
                int sourceHeight = srcImage.getHeight();
                if(sourceWidth == width && sourceHeight == height)
                    result = srcImage;
                else {
                    // The false argument turns off bilinear filtering, so pixels are sampled
                    // without smoothing.
                    result = Bitmap.createScaledBitmap(srcImage, width, height, false);
                    srcImage.recycle();
                }
                return new BitmapDrawable(context.getResources(), result);
            } catch (OutOfMemoryError e) {
                // Give up after a few attempts.
                if (retryCount > 5)
                    throw e;
                // The count is checked before it grows, so up to seven attempts run: six failures
                // raise it to 6, and the seventh failure finds 6 > 5 and rethrows.
                retryCount++;
            }
        }
    }

}
