/*
 * Starts the slide-out of the view held in the ObjectRef. It animates translationX from 0 to minus
 * the screen width over 3000 ms with acceleration, then relies on the end listener to remove the
 * view from the ViewGroup.
 */
package com.l.camera.lite.business.newcomer;

import android.animation.ObjectAnimator;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import app.common.base.core.device.DisplayUtils;
import lib.context.core.AppContextHolder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class NewcomerGuideAdsManager$6$1$2_ implements Runnable {
    /**
     * The element is read when run executes, so the view animated is whichever one the holder has
     * at that moment.
     */
    public final Ref.ObjectRef $container;
    public final ViewGroup $this_apply;

    public NewcomerGuideAdsManager$6$1$2_(Ref.ObjectRef container, ViewGroup viewGroup) {
        this.$container = container;
        this.$this_apply = viewGroup;
    }

    // Slides the view left by the full screen width, then removes it
    @Override
    public final void run() {
        // On a screen 1080 pixels wide, for example, the view moves from 0 to -1080 px and ends
        // fully past the left edge.
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(this.$container.element, "translationX", 0.0f, -(float) DisplayUtils.getScreenWidth(AppContextHolder.getContext()));
        translationAnim.setDuration(3000L);
        // Acceleration starts slowly, so most of the movement happens near the end of the three
        // seconds.
        translationAnim.setInterpolator(new AccelerateInterpolator());
        Intrinsics.checkNotNullExpressionValue(translationAnim, "");
        // The listener removes the view from this ViewGroup when the animation ends.
        translationAnim.addListener(new NewcomerGuideAdsManager$6$1$1(this.$this_apply, this.$container));
        translationAnim.start();
    }
}
