/*
 * Base ConstraintLayout for result views that keeps a tap listener and a looping scale animation.
 * Subclasses inflate their own content and call startPulseAnimation on one child. The owner calls
 * cancelScaleAnimation and clearListener to stop the pulse and drop the callback. setData and
 * bindText do nothing here, so subclasses override them to show content.
 */
package app.ui.resulttap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import app.reward.ui.feature.module.page.result.ResultItem;

public class BaseAnimatedLayout extends ConstraintLayout {
    /**
     * Holds the animation last built by startPulseAnimation or stored by setAnimation.
     * cancelScaleAnimation cancels it and sets it to null.
     */
    public ScaleAnimation scaleAnimation;
    public TapListener listener;

    public final ScaleAnimation getScaleAnimation() {
        return this.scaleAnimation;
    }

    public final TapListener getListener() {
        return this.listener;
    }

    /**
     * Only stores the reference and does not start anything.
     */
    public final void setAnimation(ScaleAnimation scaleAnimation) {
        this.scaleAnimation = scaleAnimation;
    }

    public final void setListener(TapListener listener) {
        this.listener = listener;
    }

    public BaseAnimatedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Empty hook, so calling it on this base class has no effect.
     */
    public void setData(List<ResultItem> list) {
    }
    
    public void bindText(String text) {
    }

    public void startPulseAnimation(View targetView) {
        if (targetView == null) return;

        // Scales from full size down to 90% on both axes, with the pivot at the view's centre (0.5
        // relative to itself).
        this.scaleAnimation = new ScaleAnimation(
                1f, 0.9f,
                1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        ScaleAnimation scaleAnimation = this.scaleAnimation;
        if (scaleAnimation != null) {
            // Each direction of the pulse takes 600 ms.
            scaleAnimation.setDuration(600L);
        }
        ScaleAnimation scaleAnimation2 = this.scaleAnimation;
        if (scaleAnimation2 != null) {
            // Repeat mode 2 is Animation.REVERSE, so the view shrinks and then grows back. A
            // repeat count of -1 is Animation.INFINITE, so it runs until cancelled.
            scaleAnimation2.setRepeatMode(2);
        }
        ScaleAnimation scaleAnimation3 = this.scaleAnimation;
        if (scaleAnimation3 != null) {
            scaleAnimation3.setRepeatCount(-1);
        }

        // Each call builds a new animation and overwrites the field before starting it.
        targetView.startAnimation(this.scaleAnimation);
    }

    public void clearListener() {
        this.listener = null;
    }

    public void cancelScaleAnimation() {
        ScaleAnimation scaleAnimation = this.scaleAnimation;
        if (scaleAnimation != null) {
            // Cancelling first stops the running pulse. A second call does nothing because the
            // field is then null.
            scaleAnimation.cancel();
        }
        this.scaleAnimation = null;
    }
}
