package app.ads.core.kit.ad;

import adapter.nativead.RequestFactory;
import app.ads.nativead.loader.AdListener;
import app.ads.nativead2.AdTypeInfo;
import sdk.ad.core.listener.AdCallback;

/** Rewarded ads of the web pages: one is asked for a placement and shown at once. */
public final class PointUtils {
    public static final long TIMEOUT_MILLIS = 8000L;

    private PointUtils() {
    }

    // Shows the rewarded ad of the page's placement (else of the scene); the callback hears how it
    // went. Answers whether an ad was asked for.
    public static Boolean adPlacementId(String placementId, String scene, AdCallback callback) {
        String posId = placementId == null || placementId.isEmpty() ? scene : placementId;
        if (posId == null) {
            return Boolean.FALSE;
        }
        RequestFactory.INSTANCE.scheduleBatchRequest(posId, posId, posId, TIMEOUT_MILLIS, true, ad -> {
            ad.setListener(new AdListener() {
                @Override
                public void onAdShowFailed() {
                    callback.onAdFailed(new AdTypeInfo());
                }

                @Override
                public void onAdImpression() {
                    callback.onAdShown();
                }

                @Override
                public void onAdClicked() {
                    callback.onAdClicked();
                }

                @Override
                public void onAdDismissed() {
                    callback.onAdDismissed();
                }
            });
            return kotlin.Unit.INSTANCE;
        }, error -> {
            callback.onAdFailed(new AdTypeInfo());
            return kotlin.Unit.INSTANCE;
        });
        return Boolean.TRUE;
    }

    // Loads the placement's rewarded ad ahead, so that the page shows it at once when asked.
    public static void loadConfig(String placementId) {
        if (placementId != null && !placementId.isEmpty()) {
            RequestFactory.INSTANCE.dispatchUpdate(placementId, placementId, placementId, TIMEOUT_MILLIS);
        }
    }

    // Reports a rewarded ad that could not be shown.
    public static void handler(String scene) {
        app.ads.nativead.PointUtils.logEvent(scene);
    }
}
