package app.studio.main.ui.cutout.edit;

import app.base.lib.core.common.dialog.ResultCallback;
import app.stats.core.event.report.log.EventReporter;
import app.studio.main.common.AppState;
import app.studio.main.ui.cutout.edit.panel.EditPanel;

public class CutoutEditDismissTask implements ResultCallback.ConfirmCallback {
    public final EffectsStickerController owner;

    public CutoutEditDismissTask(EffectsStickerController controller) {
        this.owner = controller;
    }

    @Override
    public void onConfirm() {
        if (EffectsStickerController.getCounter(this.owner) != null) {
            // The counter is reported only while the app is not ready.
            if (!AppState.isReady()) {
                EventReporter.logCounter(String.valueOf(EffectsStickerController.getCounter(this.owner)));
            }
        }
        // Deferred 200 ms. The target is read when the delayed call runs, and applyChanges is
        // called only if it is an EditPanel.
        EnhanceScreen.getHandler(this.owner.enhanceScreen).postDelayed(() -> {
            if (EffectsStickerController.getTarget(CutoutEditDismissTask.this.owner) instanceof EditPanel) {
                ((EditPanel) EffectsStickerController.getTarget(CutoutEditDismissTask.this.owner)).applyChanges();
            }
        }, 200L);
    }
}
