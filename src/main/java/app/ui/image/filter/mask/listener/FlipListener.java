package app.ui.image.filter.mask.listener;

import android.view.MotionEvent;

import app.paint.brush.BaseImageDrawable;
import app.ui.image.filter.mask.AdTypes;

/** The flip handle: lifting the finger on it mirrors the selected layer left to right about its centre. */
public class FlipListener implements TouchListener {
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
            android.graphics.PointF center = layer.getCenter();
            layer.getMatrix().postScale(-1f, 1f, center.x, center.y);
            view.refresh();
        }
    }
}
