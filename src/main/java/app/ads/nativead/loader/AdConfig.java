package app.ads.nativead.loader;

import app.core.CacheManager.config.StringDecoder;
import app.core.util.checks.Preconditions2;

public class AdConfig {
    public final String headline;
    public final String body;
    public final String callToAction;
    public final long timeoutMillis;
    public final Long expiresAt;

    public AdConfig(String headline, String body, String callToAction, long timeoutMillis, Long expiresAt) {
        Preconditions2.checkNotNull(headline, StringDecoder.decode(""));
        Preconditions2.checkNotNull(body, StringDecoder.decode(""));
        Preconditions2.checkNotNull(callToAction, StringDecoder.decode(""));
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
