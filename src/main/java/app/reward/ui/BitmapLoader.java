/*
 * Declares how to load a bitmap from a URI string, where loading can be interrupted or fail, and
 * how to rescale one.
 */
package app.reward.ui;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.concurrent.ExecutionException;

public interface BitmapLoader {
    Bitmap scaleBitmap(Context context, Bitmap bitmap, int options);

    Bitmap loadBitmap(Context context, String uri) throws InterruptedException, ExecutionException;
}
