package app.editor.core.ui.cutout.edit;

import app.sdk.common.common.common.access.ResultCallback;
import app.analytics.core.event.log.impl.Logger;
import app.editor.common.ui.menu.enhance.EnhanceSession;
import app.studio.core.ui.cutout.edit.EnhanceScreen;

public class CutoutRevealListener implements ResultCallback.ConfirmCallback {
    /*** 外部类引用 */
    public final EnhanceSession session;
    
    /**
     * 构造函数
     * @param session 外部类实例
     */
    public CutoutRevealListener(EnhanceSession session) {
        this.session = session;
    }
    
    @Override
    public void onConfirm() {
        Logger.log(String.valueOf(22013));
        // The enhancement is committed 200 ms after confirmation, posted to the editor's handler rather than
        // run inline.
        EnhanceScreen.getHandler(session.screen).postDelayed(() -> {
            EnhanceScreen.getEnhanceHelper(session.screen).commit(
                EnhanceScreen.getEditSource(session.screen),
                EnhanceScreen.getEditTarget(session.screen),
                EnhanceSession.cacheEntryOf(session)
            );
            // The edit is told and the panel hidden after the commit, and the entry is dropped last.
            EnhanceScreen.notifyEdited(session.screen);
            EnhanceScreen.hideEditPanel(session.screen);
            EnhanceScreen.getEditView(session.screen).setEditMode(0);
            EnhanceSession.resetCacheEntry(session);
        }, 200L);
    }
}
