/*
 * Runs when a dismiss is confirmed: it logs the controller's view when a view exists and there is
 * no network connection, then, 200 ms later on the screen's handler, applies the changes of the
 * controller's handler if that handler is an EditPanel.
 */
package app.studio.main.ui.cutout.edit;

import app.sdk.common.common.common.access.ResultCallback;
import app.analytics.core.event.log.impl.Logger;
import app.common.base.net.ConnectivityChecker;
import app.cutout.core.ui.edit.screen.EffectsStickerController;
import app.studio.core.ui.cutout.edit.EnhanceScreen;
import app.studio.main.ui.cutout.edit.panel.EditPanel;

public class CutoutEditDismissTask implements ResultCallback.ConfirmCallback {
    public final EffectsStickerController owner;

    public CutoutEditDismissTask(EffectsStickerController controller) {
        this.owner = controller;
    }

    @Override
    public void onConfirm() {
        if (EffectsStickerController.getView(this.owner) != null) {
            if (!ConnectivityChecker.isConnected()) {
                Logger.log(String.valueOf(EffectsStickerController.getView(this.owner)));
            }
        }
        // The check runs inside the delayed task, so the handler is read 200 ms after the confirm
        // and not when onConfirm was called.
        EnhanceScreen.getHandler(this.owner.screen).postDelayed(() -> {
            if (EffectsStickerController.getHandler(CutoutEditDismissTask.this.owner) instanceof EditPanel) {
                ((EditPanel) EffectsStickerController.getHandler(CutoutEditDismissTask.this.owner)).applyChanges();
            }
        }, 200L);
    }
}
