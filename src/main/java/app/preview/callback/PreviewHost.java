/*
 * Host that loads an image by path, exposes the current bitmap and handles size updates through a
 * callback.
 */
package app.preview.callback;

import android.graphics.Bitmap;

import app.core.feature.common.preview.api.PreviewImageCallback;

public interface PreviewHost {

    void loadImage(String path);

    Bitmap getCurrentImage();

    void onUpdateSize(Bitmap current, PreviewImageCallback callback);
}
