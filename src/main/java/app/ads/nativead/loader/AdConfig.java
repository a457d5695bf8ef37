/*
 * Immutable holder for the three required text fields of a native ad, a load timeout and an
 * optional expiry. The constructor rejects null text through Intrinsics.checkNotNull, while
 * expiresAt may be null.
 */
package app.ads.nativead.loader;

import guard.runtime.system.text.StringDecoder;
import kotlin.jvm.internal.Intrinsics;

public class AdConfig {
    public final String headline;
    public final String body;
    public final String callToAction;
    public final long timeoutMillis;
    /**
     * Boxed and never null-checked, so it may hold null, unlike timeoutMillis, which always has a
     * value.
     */
    public final Long expiresAt;

    public AdConfig(String headline, String body, String callToAction, long timeoutMillis, Long expiresAt) {
        // All null checks run before any field is assigned, so a failing check throws and no
        // half-built AdConfig is returned.
        Intrinsics.checkNotNull(headline, StringDecoder.decode(""));
        Intrinsics.checkNotNull(body, StringDecoder.decode(""));
        Intrinsics.checkNotNull(callToAction, StringDecoder.decode(""));
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.timeoutMillis = timeoutMillis;
        this.expiresAt = expiresAt;
    }

    public final Long getExpiresAt() {
        return this.expiresAt;
    }

    public final long getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public final String getBody() {
        return this.body;
    }

    public final String getCallToAction() {
        return this.callToAction;
    }

    public final String getHeadline() {
        return this.headline;
    }
}
