package app.ui.image.filter.mask.listener;

import android.view.MotionEvent;

import app.ui.image.filter.mask.AdTypes;

/** The handle of a text layer: dragging it sizes and turns the layer about its centre. */
public class BottomLayerListener implements TouchListener {
    @Override
    public void onTouchDown(AdTypes view, MotionEvent event) {
    }

    @Override
    public void onTouchMove(AdTypes view, MotionEvent event) {
        view.handleTouchEvent(event);
    }

    @Override
    public void onTouchUp(AdTypes view, MotionEvent event) {
    }
}
