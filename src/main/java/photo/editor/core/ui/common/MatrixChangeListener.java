package photo.editor.core.ui.common;

import android.graphics.RectF;

/** Hears the picture's place on the layer canvas change (zoom, pan, a new picture). */
public interface MatrixChangeListener {
    void onMatrixChanged(RectF displayRect);
}
