package sdk.mediation.api.listener;

import app.ads.nativead2.AdContainer;
import app.cache.model.ContentRecord;
import sdk.mediation.api.model.error.ResultCallback;

/** Stand-in for the mediation SDK's native-ad load listener. */
public abstract class AdLoadListener {
    public abstract void onNativeLoad(AdContainer nativeAd, boolean isPriority);

    public void onAdFail(ResultCallback error, ContentRecord record) {
    }

    public abstract void onAdFailLast(ResultCallback error);

    public void onAdEmpty(ContentRecord record) {
    }

    public void onAdClosed(ContentRecord record) {
    }
}
