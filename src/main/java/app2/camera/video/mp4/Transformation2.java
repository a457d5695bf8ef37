package app2.camera.video.mp4;

import android.util.Size;

/**
 * How a video is drawn: turned by 0/90/180/270 degrees, mirrored (2001 none, 2002 horizontal,
 * 2003 vertical), cropped to a rectangle in 0..1 of the frame, at an output size, and fitted
 * from the input size into the view size by a fill mode (1 fit, 2 fill).
 */
public class Transformation2 {
    public static final class Rect2 {
        public final float left;
        public final float top;
        public final float right;
        public final float bottom;

        public Rect2(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    private int rotation;
    private int flip = 2001;
    private Rect2 crop;
    private Size outputSize;
    private Size inputSize;
    private Size viewSize;
    private int fillMode;

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public void setFlip(int flip) {
        this.flip = flip;
    }

    public int getFlip() {
        return flip;
    }

    public void setCrop(Rect2 crop) {
        this.crop = crop;
    }

    public Rect2 getCrop() {
        return crop;
    }

    public void setOutputSize(Size outputSize) {
        this.outputSize = outputSize;
    }

    public Size getOutputSize() {
        return outputSize;
    }

    public void setSizes(Size inputSize, Size viewSize, int fillMode) {
        this.inputSize = inputSize;
        this.viewSize = viewSize;
        this.fillMode = fillMode;
    }
}
