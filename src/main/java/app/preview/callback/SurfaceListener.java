/*
 * Callbacks for surface creation and for updating a SurfaceTexture's image.
 */
package app.preview.callback;

import android.graphics.SurfaceTexture;

public interface SurfaceListener {

    void onUpdateTexImage(SurfaceTexture surface);

    void onSurfaceCreated();
}
