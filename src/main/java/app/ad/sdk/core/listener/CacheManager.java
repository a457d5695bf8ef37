package app.ad.sdk.core.listener;

import java.lang.reflect.Method;

/** Told when a proxied ad listener's dismiss method is called. */
public interface CacheManager {
    void onAdDismissed(Method method);
}
