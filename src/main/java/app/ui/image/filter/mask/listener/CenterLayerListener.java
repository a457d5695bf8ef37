package app.ui.image.filter.mask.listener;

import android.view.MotionEvent;

import app.ui.image.filter.mask.AdTypes;

/** The handle of the picked layer: dragging it sizes and turns the layer about its centre. */
public class CenterLayerListener implements TouchListener {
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
