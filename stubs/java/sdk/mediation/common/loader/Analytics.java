package sdk.mediation.common.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adapter.nativead.mediation.base.controller.BaseAdController;
import app.ads.nativead.loader.AdListener;
import common.config.cloud.remote.store.settings.AppConfig;
import sdk.mediation.common.listener.AdManager2;
import sdk.mediation.common.listener.PointUtils;
import sdk.mediation.common.model.entity.Ad;

/**
 * Stand-in for the interstitial SDK's ad. load answers after a short delay on the main thread:
 * loaded when the unit has a strategy in the cloud settings (strategy.UNIT), else failed, as the
 * SDK has no network to ask. showNow shows the full-screen placeholder of the mediation stand-in
 * over the top activity; impression, click and its close button reach the click listener. A
 * shown or closed ad has expired.
 */
public final class Analytics {
    public static final long LOAD_MILLIS = 300L;

    private final String unitId;
    private final String tag;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PointUtils listener;
    private AdManager2 clickListener;
    private boolean loaded;
    private boolean used;

    public Analytics(Context context, String unitId, String tag, AdLoader loader) {
        this.unitId = unitId;
        this.tag = tag;
    }

    public void setListener(PointUtils listener) {
        this.listener = listener;
    }

    public void setAdClickListener(AdManager2 listener) {
        clickListener = listener;
    }

    public String getTag() {
        return tag;
    }

    public void load() {
        handler.postDelayed(() -> {
            if (AppConfig.INSTANCE.getString("strategy." + unitId) == null) {
                if (listener != null) listener.onAdFailed(new Ad(unitId, "no strategy for " + unitId), null);
                return;
            }
            loaded = true;
            if (listener != null) listener.onLoaded(this, false);
        }, LOAD_MILLIS);
    }

    /** Still loading (not loaded yet). */
    public boolean isPreload() {
        return !loaded;
    }

    public boolean isMuted() {
        return false;
    }

    public boolean isExpired() {
        return used;
    }

    public void showNow() {
        used = true;
        BaseAdController<Void> ad = new BaseAdController<>(unitId, tag, null);
        ad.setListener(new AdListener() {
            @Override
            public void onAdShowFailed() {
            }

            @Override
            public void onAdImpression() {
                if (clickListener != null) clickListener.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                if (clickListener != null) clickListener.onAdClicked();
            }

            @Override
            public void onAdDismissed() {
                if (clickListener != null) clickListener.onAdDismissed();
            }
        });
        ad.showFullScreen();
    }

    public void close() {
        used = true;
        handler.removeCallbacksAndMessages(null);
    }
}
