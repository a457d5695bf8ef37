package app.common.feature.ui.frame.model.data;

import android.graphics.Bitmap;

/**
 * A frame of the frame list as the preview cuts it: the image (decoded, or its file), the border
 * width on each side (left, top, right, bottom), the corner cut positions and the edge tile
 * sizes, in the image's pixels. Id 1500000 is "no frame".
 */
public class AppConfig {
    public int id;
    public String path;
    public Bitmap bitmap;
    public int[] padding = new int[4];
    public int[] cuts = new int[4];
    public int[] sizes = new int[4];

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPadding(int[] padding) {
        this.padding = padding;
    }

    public void setCuts(int[] cuts) {
        this.cuts = cuts;
    }

    public void setSizes(int[] sizes) {
        this.sizes = sizes;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int[] getPadding() {
        return padding;
    }

    public int[] getCuts() {
        return cuts;
    }

    public int[] getSizes() {
        return sizes;
    }
}
