/*
 * Handles a confirmation for a cutout edit filter. It logs the filter's goods list when offline,
 * then reveals or conceals the filter's CacheEntry after a short delay.
 */
package app.editor.common.ui.menu.enhance;

import app.sdk.common.common.common.access.ResultCallback;
import app.editor.common.ui.menu.enhance.view.CacheEntry;
import app.common.base.net.ConnectivityChecker;
import app.analytics.core.event.log.impl.Logger;
import app.studio.core.ui.cutout.edit.EnhanceScreen;
import app.studio.main.ui.cutout.edit.CutoutEditFilter;

public class EnhanceDelayTask implements ResultCallback.ConfirmCallback {

    public final CutoutEditFilter filter;

    public EnhanceDelayTask(CutoutEditFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onConfirm() {
        // Logging needs both a non-null goods list and no connection. Nothing is logged while
        // connected.
        if (CutoutEditFilter.getGoodsList(filter) != null) {
            if (!ConnectivityChecker.isConnected()) {
                Logger.log(String.valueOf(CutoutEditFilter.getGoodsList(filter)));
            }
        }
        if (CutoutEditFilter.getIsPermanent(filter) instanceof CacheEntry) {
            // Run the action slightly later so the view is ready.
            EnhanceScreen.getHandler(filter.enhanceScreen).postDelayed(() -> {
                // Type 0 reveals and type 1 conceals; any other type leaves the entry alone. The
                // entry is read again inside the task, so the one present 200 ms later is used.
                if (CutoutEditFilter.getFilterType(filter) == 0) {
                    ((CacheEntry) CutoutEditFilter.getIsPermanent(filter)).reveal();
                } else if (CutoutEditFilter.getFilterType(filter) == 1) {
                    ((CacheEntry) CutoutEditFilter.getIsPermanent(filter)).conceal();
                }
            }, 200);
        }
    }
}
