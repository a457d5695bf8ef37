package app.ui.image.filter.mask.listener;

import android.view.MotionEvent;

import app.ui.image.filter.mask.AdTypes;

/** The rotate handle: dragging it turns and sizes the selected layer about its centre. */
public class RotateListener implements TouchListener {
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
