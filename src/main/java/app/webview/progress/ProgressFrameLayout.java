/*
 * A frame that holds a horizontal ProgressBar whose value is animated rather than set directly.
 * animateProgress sorts each update by value: up to 80 runs a one-second trickle from 0 to 80,
 * above 80 animates to that value, and 100 or more schedules a hide 200 ms later. When the trickle
 * ends, startIndicator sweeps the optional indicator view across the screen on repeat. Any
 * non-visible setVisibility ends every animator, and the visible flag mirrors the frame's own
 * visibility.
 */
package app.webview.progress;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import guard.runtime.system.text.StringDecoder;

public class ProgressFrameLayout extends FrameLayout {
    /**
     * True while hideRunnable is posted, so repeated 100 updates post only one hide.
     */
    public boolean hidePending;
    public ObjectAnimator indicatorAnimator;
    /**
     * While null, startIndicator returns at once and no sweep runs.
     */
    public View indicator;
    public ObjectAnimator finishAnimator;
    public Runnable hideRunnable;
    public boolean visible;
    public ProgressBar progressBar;
    public ObjectAnimator progressAnimator;
    /**
     * True from trickle start until it is cancelled or stopAnimations runs; it keeps each update
     * at 80 or below from restarting the trickle.
     */
    public boolean progressing;

    // Shows the indicator view once its sliding animation starts.
    class IndicatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        IndicatorListener() {
        }

        @Override
        public void onAnimationStart(Animator animator) {
            if (ProgressFrameLayout.this.indicator != null) {
                ProgressFrameLayout.this.indicator.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
        }
    }

    // Starts the indicator when the 0-80 progress animation has run through.
    class TrickleListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        TrickleListener() {
        }

        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            // Clearing the flag lets the next update at or below 80 restart the trickle.
            ProgressFrameLayout.this.progressing = false;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // This also runs when stopAnimations ends a running trickle, which is why
            // stopAnimations ends the indicator afterwards.
            ProgressFrameLayout.this.startIndicator();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    /**
     * Both branches act only on a real change of the visible flag; a hardware layer (type 2) is
     * used while shown and none (type 0) once gone.
     */
    public void setProgressBarVisible(boolean visible) {
        if (visible) {
            if (!this.visible) {
                setVisibility(View.VISIBLE);
                setLayerType(2, null);
            }
            return;
        }
        if (this.visible) {
            setVisibility(View.GONE);
            setLayerType(0, null);
        }
    }

    public final void startIndicator() {
        if (this.indicator == null) {
            return;
        }
        try {
            if (this.indicatorAnimator == null) {
                int width = getResources().getDisplayMetrics().widthPixels;
                // The sweep runs from one fifth of the screen width to the full width, e.g. 216 to
                // 1080 on a 1080 px screen, integer division dropping any remainder.
                this.indicatorAnimator = ObjectAnimator.ofFloat(this.indicator, StringDecoder.items(""), new float[]{width / 5, width});
                this.indicatorAnimator.setDuration(900);
                this.indicatorAnimator.setInterpolator(new AccelerateInterpolator());
                // Repeat mode 1 restarts each pass; 100 repeats give 101 passes of 900 ms, about
                // 91 s, with the 100 ms delay only before the first.
                this.indicatorAnimator.setRepeatMode(1);
                this.indicatorAnimator.setRepeatCount(100);
                this.indicatorAnimator.setStartDelay(100);
                this.indicatorAnimator.addListener(new IndicatorListener());
            } else {
                // A sweep already under way restarts from its start value.
                this.indicatorAnimator.cancel();
            }
            this.indicatorAnimator.start();
        } catch (Exception e) {
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // 0 is View.VISIBLE; both INVISIBLE and GONE count as hidden and stop all animations.
        if (visibility == 0) {
            this.visible = true;
            return;
        }
        this.visible = false;
        stopAnimations();
    }

    public final void setProgress(int progress) {
        // Progress updates default to a 200 ms animation.
        animateProgress(progress, 200);
    }

    public void cancelHide() {
        this.hidePending = false;
        removeCallbacks(this.hideRunnable);
    }

    public final void animateProgress(int progress, int duration) {
        if (this.progressBar != null) {
            // At 100 the bar is not animated up; the frame is just hidden after the delay. For 90,
            // finishAnimator moves the bar to 90; for 50, the trickle starts unless already
            // running.
            if (progress >= 100) {
                if (!this.hidePending) {
                    this.hidePending = true;
                    postDelayed(this.hideRunnable, 200);
                }
            } else if (progress > 80) {
                if (this.finishAnimator == null) {
                    // With one value the animator starts from the bar's current value.
                    this.finishAnimator = ObjectAnimator.ofInt(this.progressBar, StringDecoder.items(""), new int[]{progress});
                    // The duration is fixed when the animator is created; later calls reuse it
                    // whatever duration they pass.
                    this.finishAnimator.setDuration((long) duration);
                    this.finishAnimator.setInterpolator(new DecelerateInterpolator());
                } else {
                    this.finishAnimator.cancel();
                    this.finishAnimator.setIntValues(new int[]{progress});
                }
                this.finishAnimator.start();
            } else {
                // An update at or below 80 during a pending hide, as on a new page load, keeps the
                // bar shown.
                if (this.hidePending) {
                    removeCallbacks(this.hideRunnable);
                    this.hidePending = false;
                }
                startTrickle(false);
            }
        }
    }

    public final void startTrickle(boolean force) {
        if (this.progressBar == null) {
            return;
        }
        // force restarts a running trickle; start() begins again at 0, so the bar can jump back.
        if (force || !this.progressing) {
            if (this.progressAnimator == null) {
                this.progressAnimator = ObjectAnimator.ofInt(this.progressBar, StringDecoder.items(""), new int[]{0, 80});
                this.progressAnimator.setDuration(1000);
                this.progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                this.progressAnimator.addListener(new TrickleListener());
            }
            this.progressing = true;
            this.progressAnimator.start();
        }
    }

    public final void stopAnimations() {
        try {
            if (this.progressAnimator != null) {
                // end() jumps the bar to 80 and fires the end callback, which may start the
                // indicator; the indicator is ended below for that reason.
                this.progressAnimator.end();
                this.progressing = false;
            }
            if (this.finishAnimator != null) {
                this.finishAnimator.end();
            }
            if (this.indicatorAnimator != null) {
                this.indicatorAnimator.end();
                if (this.indicator != null) {
                    this.indicator.clearAnimation();
                }
            }
            clearAnimation();
        } catch (Exception e) {
        }
    }

    protected ProgressFrameLayout() {
        // Built this way, progressBar and hideRunnable stay null, so animateProgress and
        // startTrickle do nothing.
        super(null);
    }

    // Inflated from a layout: a horizontal bar filling the frame, hidden once loading is done.
    public ProgressFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        this.progressBar.setMax(100);
        addView(this.progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Seeds the flag from the inflated visibility so the first setProgressBarVisible call
        // compares against the real state.
        this.visible = getVisibility() == View.VISIBLE;
        this.hideRunnable = () -> {
            // The flag is cleared first so an update during the hide can post a new one; hiding
            // then stops all animations through setVisibility.
            this.hidePending = false;
            setProgressBarVisible(false);
        };
    }
}
