/*
 * Applies the item a CutoutSubPage parked in pending once a confirmation arrives. On success it
 * makes that item the page's current one, selects it in the selector and the session, and commits
 * the editor. The preview and normal branches differ only in how they prepare the item first. All
 * page state is read and written through CutoutSubPage's static accessors, and nothing happens
 * when pending is null.
 */
package app.editor.core.ui.cutout.edit;

import app.sdk.common.common.common.access.ResultCallback;
import app.common.base.net.ConnectivityChecker;
import app.analytics.core.event.log.impl.Logger;

/**
 * 抠图子页面的结果监听器
 * 负责处理抠图结果并更新UI
 */
public class CutoutSubPageListener implements ResultCallback.ConfirmCallback {
    // 外部类引用
    public final CutoutSubPage page;
    
    /**
     * 构造函数
     * @param subPage 外部抠图子页面实例
     */
    public CutoutSubPageListener(CutoutSubPage subPage) {
        this.page = subPage;
    }
    
    @Override
    public void onConfirm() {
        // 抠图结果
        if (TextOverlayEditor.isPreviewing(page.editor)) {
            if (CutoutSubPage.getPending(page) != null) {
                // In preview the pending item is marked selected before it is applied.
                CutoutSubPage.getPending(page).setSelected(true);
                TextOverlayEditor.applyRequest(page.editor, CutoutSubPage.getPending(page), success -> {
                    // pending is read again when the callback runs rather than captured when the
                    // apply was issued.
                    if (success) {
                        if (TextOverlayEditor.getSelector(page.editor) != null) {
                            TextOverlayEditor.getSelector(page.editor).setSelected(CutoutSubPage.getPending(page));
                        }
                        CutoutSubPage.setCurrent(page, CutoutSubPage.getPending(page));
                        TextOverlayEditor.getSession(page.editor).select(CutoutSubPage.getPending(page));
                    }
                });
                // Commits right after issuing the apply, whatever the result; pending is not
                // cleared, so a later confirm applies the same item again.
                TextOverlayEditor.commitChanges(page.editor);
            }
        } else {
            if (CutoutSubPage.getPending(page) != null) {  
                // When there is no connection the key is logged and the item is shown as loading,
                // but the apply is still attempted.
                if (!ConnectivityChecker.isConnected()) {
                    Logger.log(CutoutSubPage.getPending(page).getKey());
                    CutoutSubPage.getPending(page).setLoading(true);
                }
                TextOverlayEditor.applyRequest(page.editor, CutoutSubPage.getPending(page), success -> {
                    if (success) {
                        if (TextOverlayEditor.getSelector(page.editor) != null) {
                            TextOverlayEditor.getSelector(page.editor).setSelected(CutoutSubPage.getPending(page));
                        }
                        CutoutSubPage.setCurrent(page, CutoutSubPage.getPending(page));
                        TextOverlayEditor.getSession(page.editor).select(CutoutSubPage.getPending(page));
                    }
                });
                TextOverlayEditor.commitChanges(page.editor);
            }
        }
    }
}
