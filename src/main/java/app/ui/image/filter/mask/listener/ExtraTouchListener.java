package app.ui.image.filter.mask.listener;

import android.view.MotionEvent;

import app.paint.brush.BaseImageDrawable;
import app.ui.image.filter.mask.AdTypes;
import app.ui.image.filter.mask.LayerOperationListener;

/** The edit handle: lifting the finger on it asks the host to edit the selected layer. */
public class ExtraTouchListener implements TouchListener {
    @Override
    public void onTouchDown(AdTypes view, MotionEvent event) {
    }

    @Override
    public void onTouchMove(AdTypes view, MotionEvent event) {
    }

    @Override
    public void onTouchUp(AdTypes view, MotionEvent event) {
        BaseImageDrawable layer = view.getHandingLayer();
        LayerOperationListener listener = view.getLayerOperationListener();
        if (layer != null && listener != null) {
            listener.onItemEdited(layer);
        }
    }
}
