package app.ui.image.filter.mask.listener;

import android.view.MotionEvent;

import app.ui.image.filter.mask.AdTypes;

/** The scale handle at the top right: dragging it sizes and turns the selected layer about its centre. */
public class ScaleListener implements TouchListener {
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
