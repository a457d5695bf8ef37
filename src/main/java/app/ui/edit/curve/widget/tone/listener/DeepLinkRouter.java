package app.ui.edit.curve.widget.tone.listener;

import app.gl.model.Vertex;

/**
 * Hears a tone curve's points while they are dragged and when the drag ends.
 */
public interface DeepLinkRouter {
    void onCurveChanged(Vertex[] curvePoints);

    void onCurveFinished(Vertex[] curvePoints);
}
