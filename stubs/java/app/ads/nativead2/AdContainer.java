package app.ads.nativead2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import sdk.mediation.api.listener.NativeAdView;
import stubs.ads.AdPlaceholder;

/**
 * Stand-in for the mediation SDK's loaded native ad, which is its own view: a plain placeholder
 * block with a close button. On screen it reports the impression, a tap reports a click, the close
 * button closes it and reports the dismiss. It expires an hour after loading.
 */
public class AdContainer extends FrameLayout {
    public static final long EXPIRE_MILLIS = 60 * 60 * 1000L;

    private final String adId;
    private final String sourceName;
    private final long loadedAt = System.currentTimeMillis();
    private NativeAdView listener;
    private boolean impressed;
    private boolean closed;

    public AdContainer(Context context, AttributeSet attrs) {
        this(context, attrs, null, null);
    }

    AdContainer(Context context, AttributeSet attrs, String adId, String sourceName) {
        super(context, attrs);
        this.adId = adId;
        this.sourceName = sourceName;
        AdPlaceholder.fill(this, "Close", v -> {
            if (listener != null) listener.onAdClicked();
        }, v -> close());
    }

    public void setListener(NativeAdView listener) {
        this.listener = listener;
    }

    public String getAdId() {
        return adId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() - loadedAt > EXPIRE_MILLIS;
    }

    public boolean hasError() {
        return adId == null;
    }

    /** Whether the ad has been on screen (its impression reported): such an ad is not cached again. */
    public boolean isLoaded() {
        return impressed;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!impressed && listener != null) {
            impressed = true;
            listener.onAdImpression();
        }
    }

    private void close() {
        if (closed) return;
        closed = true;
        if (getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) getParent()).removeView(this);
        if (listener != null) listener.onAdDismissed();
    }
}
