package app.sticker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/** A Lottie animation that plays again and again, with a pause of the wait time between runs. */
public class LottieView extends LottieAnimationView {
    private int interruptWaitTime;
    private final Runnable replay = this::playAnimation;

    public LottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // with the phone's animations off a run ends at once: it shows its last frame and
                // stays, as Lottie's own loop does, rather than replaying without end
                if (isAttachedToWindow() && Settings.Global.getFloat(getContext().getContentResolver(),
                        Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f) postDelayed(replay, interruptWaitTime);
            }
        });
    }

    public void setInterruptWaitTime(int millis) {
        interruptWaitTime = millis;
    }

    public void play() {
        playAnimation();
    }

    /** Plays the loading animation again from its start. */
    public void startLoading() {
        setProgress(0f);
        playAnimation();
    }

    public void stopLoading() {
        removeCallbacks(replay);
        cancelAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(replay);
        super.onDetachedFromWindow();
    }
}
