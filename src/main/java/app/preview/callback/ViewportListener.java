/*
 * Callbacks for viewport size changes, given as width and height, and for resets.
 */
package app.preview.callback;

public interface ViewportListener {

    void onSurfaceChange(int width, int height);

    void onSurfaceReset();
}
