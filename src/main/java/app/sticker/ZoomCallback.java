package app.sticker;

import app.gl.model.Vertex;

/**
 * Hears the tone curves: the index of the curve (0 RGB, 1 R, 2 G, 3 B) and its points.
 */
public interface ZoomCallback {
    void onCurveChanged(int index, Vertex[] curvePoints);
}
