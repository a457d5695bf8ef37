package app.studio.core.ui.cutout.edit;

import app.analytics.core.event.log.impl.Logger;
import app.sdk.base.internal.common.callback.ResultCallback;
import app.studio.core.common.ConnectivityChecker;

public class CutoutController$1 implements ResultCallback.ConfirmCallback {

    // 因为是内部类，所以要引用外部类的对象
    public final CutoutController controller;

    // 构造函数中传入外部类对象
    public CutoutController$1(CutoutController controller) {
        this.controller = controller;
    }

    @Override
    public void onConfirm() {
        // Without a current request nothing happens, not even the view refresh.
        if (CutoutController.getRequest(controller) == null) {
            return;
        }

        // Offline, the request is logged and marked loading, but confirmation still goes ahead.
        if (!ConnectivityChecker.isConnected()) {
            Logger.logWarning(CutoutController.getRequest(controller).getId());
            CutoutController.getRequest(controller).setLoading(true);
        }

        EnhanceScreen.confirmAction(controller.screen, CutoutController.getRequest(controller), success -> {
            // On failure nothing is shown and the flag is left as it was.
            if (success) {
                EnhanceScreen.getCutout(controller.screen).getView().show(CutoutController.getRequest(controller));
                CutoutController.setFlag(controller, true);
                CutoutController.onFinished(controller, CutoutController.getRequest(controller));
            }
        });

        // Runs once confirmAction returns, whether or not its callback has fired yet.
        EnhanceScreen.refreshView(controller.screen);
    }
}
