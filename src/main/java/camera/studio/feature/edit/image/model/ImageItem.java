package camera.studio.feature.edit.image.model;

import android.graphics.Bitmap;

/**
 * A picture of the editor with its state (mode 1: shown as it is).
 */
public class ImageItem {
    public Bitmap bitmap;
    public final State state = new State();

    public static class State {
        public int mode;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public State getState() {
        return state;
    }
}
