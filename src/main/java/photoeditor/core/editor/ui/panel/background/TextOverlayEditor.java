/*
 * Holds the background panel's editing state as plain fields and small nested holders, mostly
 * reached through static accessors that take the editor as their first argument. EditSession.apply
 * turns a material into a Sticker, makes it the active edit and runs the caller's callback.
 * applySticker fills in a sticker and clears the pending slot if it held that one. History only
 * counts commits, added by applySticker and onEditFinished. openStickerCrop starts the crop
 * screen, whose answer comes back to the activity under REQUEST_STICKER_CROP.
 */
package photoeditor.core.editor.ui.panel.background;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import photoeditor.core.editor.ui.cache.CacheEntry;
import photoeditor.core.editor.ui.data.remote.bean.MaterialItem;
import photoeditor.core.editor.ui.layer.LayerElement;
import photoeditor.core.editor.ui.panel.background.cutout.BackgroundCutout;
import photoeditor.core.editor.ui.panel.model.LayerRecord;
import photoeditor.core.editor.ui.sticker.mask.MaskLayer;
import photoeditor.widget.sticker.view.layer.event.callback.StickerChangeCallback;

/**
 * The photo editor that the background panel works in: the picture (its background bitmap,
 * background element, mask and layers), the stickers added (15 at most), the sticker waiting to
 * be replaced, the history of commits, the recent backgrounds and the cutout tools.
 */
public class TextOverlayEditor {
    /** Holds the background layer's mask. */
    public static class MaskHolder {
        public MaskLayer mask;

        public MaskLayer getBackgroundLayerMask() {
            return mask;
        }

        public void setBackgroundLayerMask(MaskLayer mask) {
            this.mask = mask;
        }
    }

    /** The picture being edited. */
    public static class StickerHost {
        public Bitmap backgroundBitmap;
        /**
         * reset puts a new element here rather than clearing this one, so code holding the old
         * element keeps its state.
         */
        public LayerElement backgroundElement = new LayerElement("background");
        public final MaskHolder maskHolder = new MaskHolder();
        public final List<LayerElement> layers = new ArrayList<>();
        public int editMode;
        /**
         * Counts refresh calls; nothing is redrawn by them here.
         */
        public int refreshes;

        public Bitmap getBackgroundBitmap() {
            return backgroundBitmap;
        }

        public LayerElement getBackgroundLayerElement() {
            return backgroundElement;
        }

        public void setBackgroundLayerElement(LayerElement element) {
            backgroundElement = element;
        }

        public MaskHolder getStickerView() {
            return maskHolder;
        }

        public void addMaskLayer(MaskLayer mask) {
            // Replaces any earlier mask; only one is held.
            maskHolder.mask = mask;
        }

        public void setBitmap(Bitmap bitmap) {
            backgroundBitmap = bitmap;
        }

        public void refresh() {
            refreshes++;
        }

        /** Back to no background picture and a fresh background element. */
        public void reset() {
            // Layers, mask and edit mode are left as they are.
            backgroundBitmap = null;
            backgroundElement = new LayerElement("background");
        }

        public void clearLayers() {
            layers.clear();
        }

        /**
         * Layers stay in the order added; the new element is returned for the caller to fill.
         */
        public LayerElement addLayer(String title) {
            LayerElement layer = new LayerElement(title);
            layers.add(layer);
            return layer;
        }

        public void setEditMode(int editMode) {
            this.editMode = editMode;
        }
    }

    /** A sticker on the picture: its material file and title, and its kind (4 = from the phone's pictures). */
    public static class Sticker {
        public String url;
        public String title;
        public int type;

        public Sticker(String url, String title, int type) {
            this.url = url;
            this.title = title;
            this.type = type;
        }
    }

    /** The stickers added in this editing. */
    public class EditSession {
        public final List<Sticker> stickers = new ArrayList<>();

        public int getCount() {
            return stickers.size();
        }

        /**
         * An inner class so it can set the enclosing editor's activeEdit. Each call appends a new
         * sticker built from the material's url and title, then runs done on the calling thread.
         */
        public void apply(MaterialItem request, StickerHost host, int type, Runnable done) {
            Sticker sticker = new Sticker(request.getUrl(), request.getTitle(), type);
            stickers.add(sticker);
            activeEdit = sticker;
            done.run();
        }
    }

    public static class History {
        public int commits;

        /**
         * Only a count; no earlier state is kept.
         */
        public void commit() {
            commits++;
        }
    }

    public static class LoadingView {
        public boolean shown;

        public void setLoading(boolean cancellable) {
            shown = true;
        }

        public void hide() {
            shown = false;
        }
    }

    public static class StickerManager {
        public BackgroundCutout backgroundMask;
        public int blendParam;

        public BackgroundCutout getBackgroundMask() {
            return backgroundMask;
        }

        public int getBlendParam() {
            return blendParam;
        }
    }

    /**
     * The request code the crop screen's answer comes back with in the activity's
     * onActivityResult.
     */
    public static final int REQUEST_STICKER_CROP = 6201;

    public final Activity activity;
    /**
     * Bound to the main looper, so work posted through getHandler runs on the UI thread whichever
     * thread posts it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final StickerHost stickerHost = new StickerHost();
    public final EditSession editSession = new EditSession();
    public final History history = new History();
    public final LoadingView loadingView = new LoadingView();
    public final StickerManager stickerManager = new StickerManager();
    public final LayerRecord.LayerHolder layerHolder = new LayerRecord.LayerHolder();
    /**
     * Newest first; a material instance appears once as long as additions go through addRequest.
     */
    public final List<MaterialItem> recent = new ArrayList<>();
    /**
     * Grows by one on each saveCache; duplicates are kept.
     */
    public final List<CacheEntry> savedBackgrounds = new ArrayList<>();
    public final List<String> stickerPaths = new ArrayList<>();
    public final List<String> events = new ArrayList<>();
    public String currentUrl;
    /**
     * The sticker waiting for a material; applySticker clears it once that sticker is filled.
     */
    public Sticker pendingSticker;
    public Sticker activeEdit;
    public String source;
    public StickerChangeCallback onStickerChanged;
    public Object stickerListener;
    public boolean busy;
    public float scrollOffset;
    public int scrollTab;
    public int edits;

    public TextOverlayEditor(Activity activity) {
        this.activity = activity;
    }

    public boolean hasBackgroundLayer() {
        return stickerHost.backgroundBitmap != null;
    }

    /** Opens the sticker crop screen on the picture (mode 1 a material, 6 a picture of the phone). */
    public void openStickerCrop(String url, int mode) {
        // An implicit intent matched by action, carrying url and mode as extras;
        // startActivityForResult throws ActivityNotFoundException if no activity handles the
        // action.
        Intent crop = new Intent("photoeditor.action.STICKER_CROP")
                .putExtra("url", url).putExtra("mode", mode);
        activity.startActivityForResult(crop, REQUEST_STICKER_CROP);
    }

    /** Keeps the material at the top of the recent list. */
    public void addRequest(MaterialItem request) {
        // MaterialItem does not override equals, so only the same instance moves up: with [A, B,
        // C], adding B gives [B, A, C], while a new item with B's values is added as well.
        recent.remove(request);
        recent.add(0, request);
    }

    public void markStickerPath(String url) {
        stickerPaths.add(url);
    }

    public static void setCurrentUrl(TextOverlayEditor editor, String url) {
        editor.currentUrl = url;
    }

    public static String getCurrentUrl(TextOverlayEditor editor) {
        return editor.currentUrl;
    }

    public static StickerHost getStickerView(TextOverlayEditor editor) {
        return editor.stickerHost;
    }

    public static EditSession getEditSession(TextOverlayEditor editor) {
        return editor.editSession;
    }

    public static Context getContext(TextOverlayEditor editor) {
        return editor.activity;
    }

    public static Sticker getPendingSticker(TextOverlayEditor editor) {
        return editor.pendingSticker;
    }

    /** Puts the material into the sticker; the sticker is no longer waiting. */
    public static void applySticker(TextOverlayEditor editor, Sticker sticker, String url, String title) {
        // A null sticker changes nothing and adds no commit.
        if (sticker == null) {
            return;
        }
        sticker.url = url;
        sticker.title = title;
        // Identity check: only that exact sticker object frees the pending slot; filling another
        // sticker leaves it waiting.
        if (editor.pendingSticker == sticker) editor.pendingSticker = null;
        editor.history.commit();
    }

    public static void onEditFinished(TextOverlayEditor editor) {
        // Each finished edit adds one edit and one commit, so commits also include those from
        // applySticker and always number at least edits.
        editor.edits++;
        editor.history.commit();
    }

    public static Sticker getActiveEdit(TextOverlayEditor editor) {
        return editor.activeEdit;
    }

    public static void setScrollOffset(TextOverlayEditor editor, float offset, int tab) {
        editor.scrollOffset = offset;
        editor.scrollTab = tab;
    }

    public static History getHistory(TextOverlayEditor editor) {
        return editor.history;
    }

    public static void setSource(TextOverlayEditor editor, String source) {
        editor.source = source;
    }

    public static void trackEvent(TextOverlayEditor editor, String event) {
        // Kept in memory in call order and written to logcat under the PhotoEditor tag.
        editor.events.add(event);
        Log.i("PhotoEditor", event);
    }

    public static void setOnStickerChanged(TextOverlayEditor editor, StickerChangeCallback callback) {
        editor.onStickerChanged = callback;
    }

    public static void setBusy(TextOverlayEditor editor, boolean busy) {
        editor.busy = busy;
    }

    public static LoadingView getLoadingView(TextOverlayEditor editor) {
        return editor.loadingView;
    }

    public static StickerManager getStickerManager(TextOverlayEditor editor) {
        return editor.stickerManager;
    }

    public static void saveCache(TextOverlayEditor editor, CacheEntry entry) {
        editor.savedBackgrounds.add(entry);
    }

    public static LayerRecord.LayerHolder getLayerHolder(TextOverlayEditor editor) {
        return editor.layerHolder;
    }

    public static void resetView(TextOverlayEditor editor) {
        // Only raises the host's refresh count.
        editor.stickerHost.refresh();
    }

    public static void setStickerListener(TextOverlayEditor editor, Object listener) {
        editor.stickerListener = listener;
    }

    public static Handler getHandler(TextOverlayEditor editor) {
        return editor.handler;
    }
}
