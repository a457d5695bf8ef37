package sdk.mediation.common.listener;

import androidx.annotation.NonNull;

import app.cache.model.ContentRecord;
import sdk.mediation.common.loader.Analytics;
import sdk.mediation.common.model.entity.Ad;

/** Stand-in for the interstitial SDK's load listener. */
public interface PointUtils {
    void onAdFailed(@NonNull Ad ad, ContentRecord content);

    void onClicked(ContentRecord content);

    void onLoaded(@NonNull Analytics ad, boolean from);
}
