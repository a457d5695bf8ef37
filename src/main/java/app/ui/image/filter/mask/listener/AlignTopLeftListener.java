/*
 * Acts only when the finger lifts, by removing the layer the view is handling; touching down and
 * moving do nothing, and with no layer being handled the lift does nothing either.
 */
package app.ui.image.filter.mask.listener;

import android.view.MotionEvent;

import app.paint.brush.BaseImageDrawable;
import app.ui.image.filter.mask.AdTypes;

/** The delete handle: lifting the finger on it removes the selected layer. */
public class AlignTopLeftListener implements TouchListener {
    @Override
    public void onTouchDown(AdTypes view, MotionEvent event) {
    }

    @Override
    public void onTouchMove(AdTypes view, MotionEvent event) {
    }

    @Override
    public void onTouchUp(AdTypes view, MotionEvent event) {
        BaseImageDrawable layer = view.getHandingLayer();
        if (layer != null) {
            view.removeLayer(layer);
        }
    }
}
