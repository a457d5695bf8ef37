/*
 * MenuCallback links a menu to an EnhanceScreen and drives it through static EnhanceScreen
 * helpers. render stores the request and presenter and passes the confirm callback to the screen
 * as its pending request. On confirm, the callback asks the screen to confirm the stored request,
 * and on success shows it, sets unlocked and calls apply. apply enforces the 15-entry limit, then
 * replaces the screen's pending request or hands the request to the presenter. close and cancel
 * reset the screen's progress, pending request, current request and edit mode.
 */
package app.studio.core.ui.cutout.edit;

import com.solnotra.cameraaccts.R;

import app.sdk.common.common.common.access.ResultCallback;
import app.studio.core.ui.cutout.dialog.MenuRenderer;
import app.studio.core.ui.cutout.dialog.AdManager2;
import app.studio.core.ui.data.request.model.base.AbstractRequest;
import app.studio.core.util.CacheEntry;
import app.common.base.net.ConnectivityChecker;
import app.analytics.core.event.log.impl.Logger;
import app.ui.presenter.BasePresenter;

public class MenuCallback implements MenuRenderer {
    public final EnhanceScreen screen;
    public int mode;
    public AbstractRequest request;
    /**
     * Built once in the constructor, but it reads the request field only when confirmed, so it
     * acts on the request from the latest render call.
     */
    public ResultCallback.ConfirmCallback goodsList;
    public BasePresenter pollCount;
    /** Set once the user has unlocked the rendered request. */
    public boolean unlocked;

    public MenuCallback(EnhanceScreen screen) {
        this.screen = screen;
        this.request = null;
        this.goodsList = new ResultCallback.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // Confirming before render, or after render(null), does nothing.
                if (request == null) {
                    return;
                }

                // When offline, it logs the request id and marks the request as loading, then
                // still goes on to confirm.
                if (!ConnectivityChecker.isConnected()) {
                    Logger.logWarning(request.getId());
                    request.setLoading(true);
                }

                // The result arrives through the lambda, so refreshView below runs straight after
                // this call whatever the outcome.
                EnhanceScreen.confirmAction(screen, request, success -> {
                    if (success) {
                        EnhanceScreen.getCutout(screen).getView().show(request);
                        unlocked = true;
                        apply(request);
                    }
                });

                EnhanceScreen.refreshView(screen);
            }
        };
    }

    @Override
    public void close() {
        EnhanceScreen.setProgress(this.screen, 0.0f, 0);
        EnhanceScreen.clearPending(this.screen);
        EnhanceScreen.setCurrentRequest(this.screen, null);
        EnhanceScreen.getEditor(this.screen).setEditMode(0);
    }

    @Override
    public void render(AbstractRequest abstractRequest, BasePresenter basePresenter) {
        this.request = abstractRequest;
        if (abstractRequest != null) {
            EnhanceScreen.setTitleText(this.screen, abstractRequest.getId());
            EnhanceScreen.setTag(this.screen, "glurge");
        }
        // The presenter and the pending callback are stored even when the request is null.
        this.pollCount = basePresenter;
        EnhanceScreen.setPendingRequest(this.screen, this.goodsList);
    }

    @Override
    public void apply(AbstractRequest abstractRequest) {
        int i = EnhanceScreen.getPresenter(this.screen).getState();
        // At most 15 entries; show the limit message otherwise
        if (i >= 15) {
            String updated_stamp = String.format(
                EnhanceScreen.getContext(this.screen).getResources().getString(R.string.a23), 15
            );
            CacheEntry.requestUrl(EnhanceScreen.getContext(this.screen), updated_stamp);
            return;
        }
        int i2 = mode;
        // Modes 4 and 5 first show the request on the screen; apply then continues.
        if (i2 == 4 || i2 == 5) {
            this.screen.showRequest(abstractRequest);
        }
        // If the screen has a pending request, it is replaced using the request's goods list and
        // id, and close then clears the pending state.
        if (EnhanceScreen.getPendingRequest(this.screen) != null) {
            EnhanceScreen.replaceRequest(this.screen, EnhanceScreen.getPendingRequest(this.screen), abstractRequest.getGoodsList(), abstractRequest.getId());
            close();
            return;
        }
        // Mode 4 gives 0; mode 5 or any other value gives 2.
        int i3 = mode == 4 ? 0 : 2;
        EnhanceScreen.getPresenter(this.screen).show(abstractRequest, EnhanceScreen.getEditor(this.screen), i3, () -> EnhanceScreen.onMenuDone(this.screen));
    }

    @Override
    public void setMode(int i) {
        mode = i;
    }

    @Override
    public void cancel() {
        // Performs the same four reset steps as close.
        EnhanceScreen.setProgress(this.screen, 0.0f, 0);
        EnhanceScreen.clearPending(this.screen);
        EnhanceScreen.setCurrentRequest(this.screen, null);
        EnhanceScreen.getEditor(this.screen).setEditMode(0);
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
        // The page index is not used; only the offset and the second int reach setProgress.
        EnhanceScreen.setProgress(this.screen, f,  i2);
    }

    @Override
    public void onPageSelected(int i) {
        AdManager2.notifyPageSelected(this, i);
    }

    public static AbstractRequest getRequest(MenuCallback menuCallback) {
        return menuCallback.request;
    }

    public static BasePresenter getPollCount(MenuCallback menuCallback) {
        return menuCallback.pollCount;
    }
}
