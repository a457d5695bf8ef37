/*
 * Runs one enhance edit on an EnhanceScreen. refresh prepares the edit state and takes a working
 * copy of the handled layer's enhance entry, and setCacheEntry stores an entry and previews it on
 * the edit target. apply either commits that entry or first requests access. close and a direct
 * apply both return the edit view to mode 0 and drop the working entry, so refresh must run before
 * the next edit.
 */
package app.editor.common.ui.menu.enhance;

import app.sdk.common.common.common.access.ResultCallback;
import app.studio.main.ui.layer.view.BaseFragment;
import app.studio.core.ui.cutout.edit.EnhanceScreen;
import app.editor.core.ui.cutout.edit.CutoutRevealListener;
import app.editor.common.ui.menu.dialog.EditSession;
import app.editor.common.ui.menu.dialog.Dispatcher;
import app.editor.common.ui.menu.enhance.model.CacheEntry;

public class EnhanceSession implements EditSession {

    public final EnhanceScreen screen;
    public CacheEntry cacheEntry;
    public ResultCallback.ConfirmCallback revealListener;

    public EnhanceSession(EnhanceScreen screen) {
        this.screen = screen;
        // Built with this session and passed to the screen's access request in apply.
        revealListener = new CutoutRevealListener(this);
    }

    public static void resetCacheEntry(EnhanceSession session) {
        session.clearCacheEntry();
    }

    public static CacheEntry cacheEntryOf(EnhanceSession session) {
        return session.cacheEntry;
    }

    @Override
    public void close() {
        // Cancels enhance work on the edit target, with false, before the panel is hidden.
        EnhanceScreen.getEnhanceHelper(screen)
                .cancel(EnhanceScreen.getEditTarget(screen), false);
        EnhanceScreen.hideEditPanel(screen);
        EnhanceScreen.getEditView(screen).setEditMode(0);
        clearCacheEntry();
    }

    @Override
    public CacheEntry getCacheEntry() {
        // Without a handled layer a new empty entry is returned. With one, its stored enhanceEntry
        // is returned as is and may be null, a case refresh covers.
        BaseFragment handingLayer = EnhanceScreen.getEditView(screen).getHandingLayer();
        if (handingLayer != null) {
            return handingLayer.getEditInfo().enhanceEntry;
        }
        return new CacheEntry();
    }

    @Override
    public void setCacheEntry(CacheEntry cacheEntry) {
        this.cacheEntry = cacheEntry;
        EnhanceScreen.getEnhanceHelper(screen)
                .preview(this.cacheEntry, EnhanceScreen.getEditTarget(screen));
    }

    public final void clearCacheEntry() {
        cacheEntry = null;
    }

    @Override
    public void refresh() {
        // The state is prepared for the target first, so the helper binds the view to prepared
        // state.
        EnhanceScreen.getEditState(screen)
                .prepare(EnhanceScreen.getEditTarget(screen));
        EnhanceScreen.getEnhanceHelper(screen)
                .bind(EnhanceScreen.getEditView(screen), EnhanceScreen.getEditState(screen));
        cacheEntry = getCacheEntry();
        // Work on a copy so the layer's stored entry stays untouched until applied.
        if (cacheEntry != null) {
            cacheEntry = cacheEntry.copy();
        } else {
            cacheEntry = new CacheEntry();
        }
    }

    @Override
    public void apply() {
        // A restricted function first asks for access; otherwise the result is committed directly.
        if (ResultCallback.instance.requiresUnlock(String.valueOf(22013))) {
            // The screen's function id and name are set before the request. The working entry is
            // kept, since nothing is committed yet.
            EnhanceScreen.setFunctionId(screen, String.valueOf(22013));
            EnhanceScreen.setFunctionName(screen, "func_enhance");
            EnhanceScreen.requestAccess(screen, revealListener);
        } else {
            // Commits the working entry from the edit source onto the target and notifies the
            // screen. It then ends the session as close does, without the cancel.
            EnhanceScreen.getEnhanceHelper(screen)
                    .commit(EnhanceScreen.getEditSource(screen), EnhanceScreen.getEditTarget(screen), cacheEntry);
            EnhanceScreen.notifyEdited(screen);
            EnhanceScreen.hideEditPanel(screen);
            EnhanceScreen.getEditView(screen).setEditMode(0);
            clearCacheEntry();
        }
    }

    @Override
    public void attach() {
        Dispatcher.attach(this);
    }
}
