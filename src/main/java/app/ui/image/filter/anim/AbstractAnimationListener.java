package app.ui.image.filter.anim;

import android.view.animation.Animation;

/** An animation listener that does nothing, for callers that need only one of its calls. */
public abstract class AbstractAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
