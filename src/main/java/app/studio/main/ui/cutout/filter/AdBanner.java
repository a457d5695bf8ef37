/*
 * Declares the callbacks the cutout editor's filter tab answers: showing, dismissing, cancelling,
 * picking and selecting filters, committing, and setting strength.
 */
package app.studio.main.ui.cutout.filter;

import app.base.lib.core.common.cache.CacheEntry;
import app.base.lib.core.common.filter.Analytics;
import app.router.link.DeepLinkRouter;
import app.studio.main.ui.model.FilterState;

/** The cutout editor's filter tab. */
public interface AdBanner {
    /**
     * CameraCallbacks.notifyListener calls this, so cancelling the tab ends here.
     */
    void close();

    void onShow();

    FilterState apply();

    void onDismiss();

    void onCancel();

    void onFilterChanged(Analytics analytics);

    void onPick(int state, String downloadUrl, DeepLinkRouter config);

    boolean onSelect(CacheEntry filter);

    void commit();

    void onStrength(int strength);
}
