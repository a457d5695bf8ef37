package app.ads.nativead2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import sdk.mediation.api.listener.AdLoadListener;
import sdk.mediation.api.model.error.ResultCallback;

/**
 * Stand-in for the mediation SDK's native-ad loader. start() answers after a short delay on the
 * main thread: a placeholder ad (AdContainer) when the slot has a strategy, else the last failure
 * ("no strategy" – the SDK has no network to ask).
 */
public final class AdLoader {
    public static final long LOAD_MILLIS = 300L;

    private final Context context;
    private final String adId;
    private final String strategy;
    private final AdRequestBuilder request;
    private AdLoadListener listener;

    public AdLoader(Context context, String adId, String strategy, AdRequestBuilder request) {
        this.context = context;
        this.adId = adId;
        this.strategy = strategy;
        this.request = request;
    }

    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(strategy)) {
                listener.onAdFailLast(new ResultCallback("4001", "no strategy for " + adId));
            } else {
                listener.onNativeLoad(new AdContainer(context, null, adId, strategy), false);
            }
        }, LOAD_MILLIS);
    }
}
