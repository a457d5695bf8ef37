/*
 * Cleans up after the slide-out animation: when the animator ends, it removes the view held in the
 * shared ObjectRef from the parent ViewGroup. The start, cancel and repeat callbacks only check
 * their argument for null.
 */
package com.l.camera.lite.business.newcomer;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class NewcomerGuideAdsManager$6$1$1 implements Animator.AnimatorListener {
    public final ViewGroup $this_apply;
    /**
     * This is a shared holder, and its element is read when the animation ends rather than when
     * this listener is built.
     */
    public final Ref.ObjectRef $container;

    public NewcomerGuideAdsManager$6$1$1(ViewGroup viewGroup, Ref.ObjectRef container) {
        this.$this_apply = viewGroup;
        this.$container = container;
    }

    // Detaches the animated view from its parent once the slide-out finishes
    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        // Android calls onAnimationEnd after a cancel as well, so the view is removed in that case
        // too.
        this.$this_apply.removeView((View) this.$container.element);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }
}
