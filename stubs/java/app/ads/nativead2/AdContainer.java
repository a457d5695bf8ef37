package app.ads.nativead2;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import sdk.mediation.api.listener.NativeAdView;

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
        setBackgroundColor(Color.rgb(0x2E, 0x4A, 0x7A));
        TextView label = new TextView(context);
        label.setText("AD");
        label.setTextColor(Color.WHITE);
        label.setTextSize(32f);
        addView(label, new LayoutParams(-2, -2, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("Close");
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.rgb(0xF2, 0xC1, 0x4E));
        close.setPadding(24, 12, 24, 12);
        addView(close, new LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked();
        });
        close.setOnClickListener(v -> close());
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
