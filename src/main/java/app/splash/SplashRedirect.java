package app.splash;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import cn.minomex.SplashActivity;

/**
 * 启动前：检查归因，若为 UNNATURAL，则跳转到 SplashActivity
 */
public final class SplashRedirect {

    /**
     * @desc 非 SplashActivity 且归因为 UNNATURAL 时跳转到 SplashActivity
     *
     * @param activity
     *      activity
     */

    public static final void redirectIfUnnatural(Activity activity) {
        Intrinsics.checkNotNullParameter(activity,"activity");
        // Returning here keeps SplashActivity from redirecting to itself.
        if (activity instanceof SplashActivity) {
            return;
        }

        UserAttribution.AttributionType typeName = UserAttribution.instance.getCurrentAttribution(activity);
        // Only UNNATURAL redirects; every other attribution leaves the current activity in place.
        if(typeName!= UserAttribution.AttributionType.UNNATURAL) return;

        SplashActivity.Companion.start(activity);
    }

    /**
     * @desc 仅校验 activity 非空
     *
     * @param activity
     *      activity
     */
    public static final void checkActivity(Activity activity) {
        // Does the null check only, with no attribution lookup or redirect.
        Intrinsics.checkNotNullParameter(activity,"activity");
    }

}
