/*
 * Loads ads in fixed steps. loadAd reports a load start, then checks the ad switch for the config
 * body and whether the loader is ready, and only then hands off to the subclass's doLoad. A failed
 * check records a load failure and calls onAdShowFailed on the base-class listener, if one is set,
 * and not on the LoadListener passed in. ActivityAdLoader fixes doLoad to take the top Activity
 * from the stack, failing the same way when there is none. The static Default helpers stand in for
 * default arguments: a set mask bit replaces the listener with null.
 */
package app.ad.loader;

import android.app.Activity;

import org.hulk.mediation.core.AdSwitch;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import guard.runtime.system.text.StringDecoder;

import app.ads.nativead.loader.AdListener;

import app.ads.nativead.loader.track.AdEventReporter;


import common.activity.base.lifecycle.ActivityStack;

/**
 * 通用的广告加载接口，支持广告开关。
 * {@link ActivityAdLoader} 用于需要 Activity 才能加载的广告。
 */
public abstract class AdLoader extends app.ads.nativead.loader.AdLoader<AdListener, AdRequest> {

    public AdLoader(AdRequest adRequest) {
        // A null request throws NullPointerException here, before the superclass constructor sees
        // it.
        super(Objects.requireNonNull(adRequest, StringDecoder.decode("")));
    }

    public abstract String getPlacementId();

    /**
     * 加载广告。
     *
     * @param listener 加载完成回调接口
     */
    public final void loadAd(LoadListener listener) {
        AdEventReporter.INSTANCE.loadStart(this.getPlacementId(),
                Intrinsics.stringPlus(toDebugString(), StringDecoder.decode("")));
        // When the switch is OFF, the readiness check and doLoad are skipped, and the LoadListener
        // argument is never called on this path.
        if (AdSwitch.ޑޏޥޥޑޏ(getConfig().getBody()) == AdSwitch.State.OFF) {
            AdEventReporter.recordLoadFail$default(AdEventReporter.INSTANCE, getPlacementId(),
                    Intrinsics.stringPlus(toDebugString(), StringDecoder.decode("")), null, 4, null);
            // This is the listener held by the base class, separate from the LoadListener
            // argument; it may be null, so it is checked before use.
            AdListener listener2 = getListener();
            if (listener2 != null) {
                listener2.onAdShowFailed();
                return;
            }
            return;
        }
        // isReady comes from the base class; when it is false, the failure is reported the same
        // way as a disabled switch.
        if (isReady()) {
            doLoad(listener);
        } else {
            AdEventReporter.recordLoadFail$default(AdEventReporter.INSTANCE, getPlacementId(),
                    Intrinsics.stringPlus(toDebugString(), StringDecoder.decode("")), null, 4, null);
            AdListener listener3 = getListener();
            if (listener3 != null) {
                listener3.onAdShowFailed();
            }
        }
    }

    public abstract void doLoad(LoadListener listener);

    // 默认参数调用：mask 第 1 位置位时 listener 取 null
    public static void doLoadDefault(AdLoader adLoader, LoadListener loadListener, int i, Object obj) {
        // A non-null trailing object throws UnsupportedOperationException before any load starts.
        if (obj != null) {
            throw new UnsupportedOperationException(StringDecoder.decode(""));
        } else {
            // Example: mask 1 or 3 has bit 0 set, so the listener becomes null; mask 2 keeps it.
            if ((i & 1) != 0) {
                loadListener = null;
            }
            adLoader.doLoad(loadListener);
            return;
        }
    }

    // 默认参数调用：mask 第 1 位置位时 listener 取 null
    public static void loadAdDefault(AdLoader adLoader, LoadListener loadListener, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException(StringDecoder.decode(""));
        } else {
            if ((i & 1) != 0) {
                loadListener = null;
            }
            // This goes through loadAd, so the switch and readiness checks still apply, whereas
            // doLoadDefault calls doLoad directly and skips them.
            adLoader.loadAd(loadListener);
            return;
        }
    }

    public static abstract class ActivityAdLoader extends AdLoader {
        public ActivityAdLoader(AdRequest adRequest) {
            super(Objects.requireNonNull(adRequest, StringDecoder.decode("")));
        }

        /**
         * Final, so subclasses can only plug in loading through loadWithActivity.
         */
        @Override
        public final void doLoad(LoadListener listener) {
            Activity activity = ActivityStack.INSTANCE.getTopActivity();
            // With no activity on the stack, the failure is reported and loadWithActivity is never
            // reached.
            if (activity == null) {
                AdEventReporter.recordLoadFail$default(AdEventReporter.INSTANCE, getPlacementId(),
                        Intrinsics.stringPlus(toDebugString(), StringDecoder.decode("")), null, 4, null);
                AdListener listener2 = getListener();
                if (listener2 != null) {
                    listener2.onAdShowFailed();
                }
                return;
            }
            loadWithActivity(activity, listener);
        }

        public abstract void loadWithActivity(Activity activity, LoadListener loadListener);

        // 默认参数调用：mask 第 2 位置位时 listener 取 null
        public static void loadWithActivityDefault(AdLoader.ActivityAdLoader adLoader, Activity activity, LoadListener loadListener, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException(StringDecoder.decode(""));
            } else {
                // Example: mask 2 or 3 clears the listener, while mask 1 keeps it, since only bit
                // 1 is tested here.
                if ((i & 2) != 0) {
                    loadListener = null;
                }
                adLoader.loadWithActivity(activity, loadListener);
                return;
            }
        }
    }
}
