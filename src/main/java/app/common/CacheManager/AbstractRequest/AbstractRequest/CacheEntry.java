/*
 * Declares a static getClasses that always returns an immutable empty list.
 */
package app.common.CacheManager.AbstractRequest.AbstractRequest;

import java.util.Collections;
import java.util.List;

public final class CacheEntry implements ResultCallback {
    public static List<Class<?>> getClasses() {
        return Collections.emptyList();
    }
}
