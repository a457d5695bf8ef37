/*
 * When the finger lifts, passes the view's watermark layer to the host's layer operation listener
 * as selected; touching down and moving are ignored.
 */
package app.ui.image.filter.mask.listener;

import android.view.MotionEvent;

import app.paint.brush.BaseImageDrawable;
import app.ui.image.filter.mask.AdTypes;
import app.ui.image.filter.mask.LayerOperationListener;

/** The watermark handle: lifting the finger on it tells the host the watermark was picked. */
public class WatermarkListener implements TouchListener {
    @Override
    public void onTouchDown(AdTypes view, MotionEvent event) {
    }

    @Override
    public void onTouchMove(AdTypes view, MotionEvent event) {
    }

    @Override
    public void onTouchUp(AdTypes view, MotionEvent event) {
        BaseImageDrawable layer = view.getWatermarkLayer();
        LayerOperationListener listener = view.getLayerOperationListener();
        // Either part may be absent, with no watermark layer or no listener set, and then the lift
        // is dropped without any effect.
        if (layer != null && listener != null) {
            listener.onSelected(layer);
        }
    }
}
