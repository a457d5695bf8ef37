package app.cutout.core.ui.sticker.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import app.cutout.core.ui.params.FilterParams;

/** An effect sticker: a picture over the layers, with its matrix, layer level and settings. */
public class Analytics {
    private final FilterParams params;
    public final Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    public int layer;
    public boolean selected;

    public Analytics(FilterParams params, Bitmap bitmap) {
        this.params = params;
        this.bitmap = bitmap;
    }

    /** Starts the sticker unmoved and selected. */
    public void init() {
        matrix.reset();
        selected = true;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public FilterParams getFilterParams() {
        return params;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix m) {
        matrix.set(m);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
