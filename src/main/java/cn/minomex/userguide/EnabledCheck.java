/*
 * Zero-argument Kotlin lambda that returns, boxed as a Boolean, whether ConnectivityChecker
 * reports enabled; its shared INSTANCE is used to build lazy values.
 */
package cn.minomex.userguide;

import app.ads.core.common.ConnectivityChecker;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EnabledCheck extends Lambda implements Function0 {

    public static final EnabledCheck INSTANCE = new EnabledCheck();

    public EnabledCheck() {
        // Arity 0 tells the Lambda base class that invoke takes no arguments.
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
