package app.editor.core.ui.cutout.edit;

import app.shared.core.core.core.callback.ResultCallback;
import app.logging.core.base.util.core.Logger;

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
        // The cutout opens 200 ms after confirmation, posted to the editor's handler rather than
        // run inline.
        TextOverlayEditor.getHandler(session.editor).postDelayed(() -> {
            TextOverlayEditor.getController(session.editor).openCutout(
                TextOverlayEditor.getSession(session.editor),
                TextOverlayEditor.getTemplate(session.editor),
                EnhanceSession.getListener(session)
            );
            // The overlay is reset and cleared after openCutout, and finishReveal runs last.
            TextOverlayEditor.resetOverlay(session.editor);
            TextOverlayEditor.clearOverlay(session.editor);
            TextOverlayEditor.getLayerSource(session.editor).setEditMode(0);
            EnhanceSession.finishReveal(session);
        }, 200L);
    }
}
