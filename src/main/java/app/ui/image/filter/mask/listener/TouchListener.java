package app.ui.image.filter.mask.listener;

import android.view.MotionEvent;

import app.ui.image.filter.mask.AdTypes;

/** What a corner handle does when the finger goes down on it, moves and lifts. */
public interface TouchListener {
    void onTouchDown(AdTypes view, MotionEvent event);

    void onTouchMove(AdTypes view, MotionEvent event);

    void onTouchUp(AdTypes view, MotionEvent event);
}
