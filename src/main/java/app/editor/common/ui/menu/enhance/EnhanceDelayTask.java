package app.editor.common.ui.menu.enhance;

import app.sdk.common.common.common.access.ResultCallback;
import app.editor.common.ui.menu.enhance.view.CacheEntry;
import app.editor.common.common.ConnectivityChecker;
import app.lib.common.util.log.common.Logger;

public class EnhanceDelayTask implements ResultCallback.ConfirmCallback {

    public final CutoutEditFilter filter;

    public EnhanceDelayTask(CutoutEditFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onConfirm() {
        // The message is logged only when one exists and the device is offline.
        if (CutoutEditFilter.getMessage(filter) != null) {
            if (!ConnectivityChecker.isConnected()) {
                Logger.log(String.valueOf(CutoutEditFilter.getMessage(filter)));
            }
        }
        if (CutoutEditFilter.getTargetView(filter) instanceof CacheEntry) {
            // Run the action slightly later so the view is ready.
            EnhanceScreen.getHandler(filter.screen).postDelayed(() -> {
                // The action type is read when the delayed task runs, not at confirm time; values
                // other than 0 and 1 do nothing.
                if (CutoutEditFilter.getActionType(filter) == 0) {
                    ((CacheEntry) CutoutEditFilter.getTargetView(filter)).reveal();
                } else if (CutoutEditFilter.getActionType(filter) == 1) {
                    ((CacheEntry) CutoutEditFilter.getTargetView(filter)).conceal();
                }
            }, 200);
        }
    }
}
