/*
 * Holds a single helper that turns a decode result into a boxed success flag.
 */
package app.common.core.data.gallery.core;

import android.graphics.Bitmap;

public final class BaseFragment {
    private BaseFragment() {
    }

    /** Whether a picture was decoded. */
    public static Boolean toBoolean(Bitmap bitmap) {
        return bitmap != null;
    }
}
