/*
 * Base for loaders that own one AdConfig and an optional listener, with subclasses supplying
 * fetch, readiness, a tag and a score. load and reload pass the config's headline, body and
 * converted timeout, with getScore and getTag, to a CacheManager or a Builder and call build. The
 * other accessors read straight from the config.
 */
package app.ads.nativead.loader;

import guard.runtime.system.text.StringDecoder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import app.ads.nativead.CacheManager.Builder;
import app.ads.nativead.CacheManager.CacheManager;
import app.ads.nativead.loader.AdRequests.Timeouts;

public abstract class AdLoader<T extends AdListener, C extends AdConfig> {
    /**
     * Unset until setListener is called, so getListener can return null.
     */
    public T listener;
    public final C config;

    public AdLoader(C config) {
        Intrinsics.checkNotNull(config, StringDecoder.decode(""));
        this.config = config;
    }

    // 8130 is the default-argument mask for the parameters passed as null.
    public final void load() {
        // getScore and getTag are subclass hooks called here, so they must work once construction
        // is done. timeoutMillis goes through Timeouts.converter before it is passed on.
        new CacheManager(this.config.getHeadline(), null, this.config.getBody(), Timeouts.converter.convert(this.config.getTimeoutMillis()), getScore(), getTag(), null, null, null, null, null, null, null, 8130, null).build();
    }

    public abstract void fetch();

    public abstract String getTag();

    public abstract Double getScore();

    public final void setListener(T listener) {
        this.listener = listener;
    }

    public final T getListener() {
        return this.listener;
    }

    public abstract boolean isReady();

    public final C getConfig() {
        return this.config;
    }

    public final String getBody() {
        return this.config.getBody();
    }

    public final String getCallToAction() {
        return this.config.getCallToAction();
    }

    /**
     * Applies mapper to the config and returns its result as is. A null mapper throws before
     * anything runs.
     */
    public final <R> R map(Function1<? super C, ? extends R> mapper) {
        Intrinsics.checkNotNull(mapper, StringDecoder.decode(""));
        return mapper.invoke(this.config);
    }

    public final String toDebugString() {
        StringBuilder sb
            = new StringBuilder(StringDecoder.decode(""));
        sb.append(this.config.getHeadline());
        sb.append(StringDecoder.decode(""));
        sb.append(this.config.getBody());
        sb.append(StringDecoder.decode(""));
        sb.append(this.config.getCallToAction());
        sb.append("]");
        return sb.toString();
    }

    public final void reload() {
        // Takes the same arguments as load but passes them to Builder instead of CacheManager.
        new Builder(this.config.getHeadline(), null, this.config.getBody(), Timeouts.converter.convert(this.config.getTimeoutMillis()), getScore(), getTag(), null, null, null, null, null, null, null, 8130, null).build();
    }
}
