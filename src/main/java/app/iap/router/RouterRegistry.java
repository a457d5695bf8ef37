/*
 * Keeps the purchase flow's routers in a copy-on-write list, so register may be called from any
 * thread; duplicates are kept.
 */
package app.iap.router;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The purchase flow's link routers. */
public final class RouterRegistry {
    public static final RouterRegistry INSTANCE = new RouterRegistry();
    private final List<DeepLinkRouter> routers = new CopyOnWriteArrayList<>();

    private RouterRegistry() {
    }

    public void register(DeepLinkRouter router) {
        routers.add(router);
    }
}
