/*
 * Plays view animations loaded from resources with a fixed duration and a decelerating curve. The
 * four named helpers all route into animate, which checks the view before loading. It checks again
 * when the animation ends, so onEnd is skipped once the view's Activity is finishing.
 * isViewInvalid gives the same answer as isViewDestroyed.
 */
package app.ui.anim;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

public class ViewAnimator {

    public static void slideInDown(View view) {
        animate(view, 300, app.res.R.anim.cutedit_down_in, null, null);
    }

    public static void slideOutDown(View view, Runnable onEnd) {
        animate(view, 300, app.res.R.anim.cutedit_down_out, null, onEnd);
    }

    public static void slideOutUp(View view, Runnable onEnd) {
        animate(view, 300, app.res.R.anim.cutedit_up_out, null, onEnd);
    }

    public static void fadeIn(View view) {
        animate(view, 200, app.res.R.anim.fscv_fade_in, null, null);
    }

    /**
     * @param onStart animate 成功起播动画后才调用。若 view 已 destroyed 导致提前 return，则 onStart / onEnd 均不会被调用。
     * @param onEnd   同上，仅在 onAnimationEnd 且 view 仍有效时回调。
     */
    public static void animate(View view, int duration, int actionId, Runnable onStart, Runnable onEnd) {
        // The guard runs before loadAnimation, so a null view never reaches view.getContext().
        if (isViewDestroyed(view)) {
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), actionId);
        // setDuration and the new DecelerateInterpolator override any duration or interpolator the
        // animation resource declares.
        anim.setDuration(duration);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (onStart != null) {
                    onStart.run();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Detaching the listener and clearing the animation happen before the validity
                // check, so the animation is removed from the view even when the Activity is
                // finishing; only onEnd is skipped.
                animation.setAnimationListener(null);
                view.clearAnimation();
                if (isViewInvalid(view)) {
                    return;
                }
                if (onEnd != null) {
                    onEnd.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(anim);
    }

    public static boolean isViewInvalid(View view) {
        return isViewDestroyed(view);
    }

    /**
     * 判断 view 是否为 null，或其所属 Activity 是否正在 finishing。
     */
    public static boolean isViewDestroyed(View view) {
        if (view == null) {
            return true;
        }
        Context context = view.getContext();
        // Only an Activity context can report finishing; any other Context type, including a
        // wrapper around an Activity, counts as valid.
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }
}
