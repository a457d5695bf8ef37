/*
 * Confirm callback that, when a task exists and the device is offline, stops the task's ad request
 * and cancels it.
 */
package app.cutout.core.ui.edit.screen;

import app.sdk.common.common.common.access.ResultCallback;
import app.common.base.net.ConnectivityChecker;
import app.cutout.core.ui.edit.screen.list.CacheManager;
import app.service.core.loader.task.core.AdLoader;

public class EnhanceRefreshTask implements ResultCallback.ConfirmCallback {

    public final EnhanceRefresh enhanceRefresh;

    public EnhanceRefreshTask(EnhanceRefresh enhanceRefresh) {
        this.enhanceRefresh = enhanceRefresh;
    }

    @Override
    public void onConfirm() {
        if (null != enhanceRefresh.getTask()) {
            if (!ConnectivityChecker.isConnected()) {
                AdLoader.stop(enhanceRefresh.getTask().getRequest());
                enhanceRefresh.getTask().cancel(true);
            }
        }
        // The refresh runs in every case, 200 ms later on the screen's handler, and only for a
        // CacheManager target.
        enhanceRefresh.screen.getHandler().postDelayed(() -> {
            if (enhanceRefresh.getTarget() instanceof CacheManager) {
                ((CacheManager) enhanceRefresh.getTarget()).refresh();
            }
        }, 200L);
    }
}
