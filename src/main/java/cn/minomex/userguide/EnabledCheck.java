package cn.minomex.userguide;

import app.ads.core.common.ConnectivityChecker;

import graphics.internal.animation.AnimationCallback;
import graphics.internal.base.Lambda;

/**
 * Shared supplier behind UserBenefitsActivity.enabledFlag, which boxes
 * ConnectivityChecker.isEnabled() as a Boolean.
 */
public final class EnabledCheck extends Lambda implements AnimationCallback {

    public static final EnabledCheck INSTANCE = new EnabledCheck();

    public EnabledCheck() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Boolean.valueOf(isEnabled());
    }

    public final boolean isEnabled() {
        return ConnectivityChecker.isEnabled();
    }
}
