/*
 * Drives a material panel on behalf of a TextOverlayEditor. When mode is 0, onModeChanged
 * snapshots the current background bitmap, layer element and mask. onSelect routes each picked
 * MaterialItem by tab and select value to loadSticker, a crop screen or direct sticker
 * application. A successful loadSticker sets onComplete, which together with mode 0 decides
 * whether onApply commits a new background layer or close restores the snapshot. onStateChanged
 * stores the current item and cutout tool that resultTask reads later, and startLoading feeds the
 * item from a one-shot PointUtils callback into loadSticker.
 */
package photoeditor.core.editor.ui.panel.background;

import android.graphics.Bitmap;

import com.solnotra.cameraaccts.R;

import app.analytics.core.event.log.impl.Logger;
import app.common.base.net.ConnectivityChecker;

import photoeditor.base.tool.CutoutTool;
import photoeditor.core.editor.common.ToastUtils;
import photoeditor.core.editor.ui.cache.CacheEntry;
import photoeditor.core.editor.ui.data.remote.bean.MaterialItem;
import photoeditor.core.editor.ui.layer.LayerElement;
import photoeditor.core.editor.ui.panel.background.cutout.BackgroundCutout;
import photoeditor.core.editor.ui.panel.background.cutout.StickerCutout;
import photoeditor.core.editor.ui.panel.listener.PanelListener;
import photoeditor.core.editor.ui.panel.listener.PanelListenerDefaults;
import photoeditor.core.editor.ui.panel.loader.BitmapLoader;
import photoeditor.core.editor.ui.panel.loader.PointUtils;
import photoeditor.core.editor.ui.panel.model.BlendLayer;
import photoeditor.core.editor.ui.panel.model.LayerRecord;
import photoeditor.core.editor.ui.sticker.mask.BackgroundMask;
import photoeditor.core.editor.ui.sticker.mask.MaskLayer;
import photoeditor.core.editor.ui.util.PathUtils;
import photoeditor.widget.sticker.view.layer.event.callback.StickerChangeCallback;

public class StickerSelectListener implements PanelListener {
    /**
     * Every action here reaches the sticker view, history, edit session and context through this
     * editor's static accessors.
     */
    public final TextOverlayEditor editor;
    /**
     * Item last passed to onStateChanged, possibly null; resultTask reads it through getPollState.
     */
    public MaterialItem pollState;
    /**
     * Mask captured in onModeChanged; loadSticker re-adds it visible, close re-adds it hidden, and
     * onApply turns it into a BlendLayer.
     */
    public BackgroundMask handler;
    /**
     * Built by each successful loadSticker, cleared when mode 0 starts, and saved only by onApply.
     */
    public CacheEntry isPermanent;
    /**
     * Item most recently loaded as background; onApply reads its title whenever onComplete is true
     * in mode 0.
     */
    public MaterialItem goodsList;
    public StickerChangeCallback resultTask;
    /**
     * Last value given to onModeChanged; 0 enables the snapshot, the repeat check in onSelect and
     * the commit or restore steps.
     */
    public int mode;
    /**
     * Bitmap shown before the panel opened; close puts it back when pollCount is true.
     */
    public Bitmap backgroundBitmap;
    /**
     * Result of getFilter() on the background layer element at mode 0; close sets it back as the
     * background layer element.
     */
    public LayerElement view;
    /**
     * Whether the editor had a background layer at mode 0; close restores the old bitmap if true
     * and resets the view otherwise.
     */
    public boolean pollCount;
    /**
     * True only after loadSticker received a non-null bitmap; every onModeChanged clears it.
     */
    public boolean onComplete;
    public CutoutTool pendingCallback;

    public StickerSelectListener(TextOverlayEditor editor) {
        this.editor = editor;
        onComplete = false;
        handler = null;
        pollState = null;
        // Created once and handed to the editor on each onStateChanged; without connectivity it
        // logs the item path and marks it loaded, then after 200 ms asks the current tool to
        // redraw or relayout.
        resultTask = new StickerChangeCallback() {
            @Override
            public void onStickerChanged() {
                if (getPollState(StickerSelectListener.this) != null && !ConnectivityChecker.isConnected()) {
                    Logger.log(getPollState(StickerSelectListener.this).getPath());
                    getPollState(StickerSelectListener.this).setHasLoaded(true);
                }
                // The tool is read again when the delayed task runs, 200 ms later.
                TextOverlayEditor.getHandler(editor).postDelayed(() -> {
                    // The two checks run independently, so a tool of neither type is left alone.
                    if (getPendingCallback(StickerSelectListener.this) instanceof BackgroundCutout) {
                        ((BackgroundCutout) getPendingCallback(StickerSelectListener.this)).redraw();
                    }
                    if (getPendingCallback(StickerSelectListener.this) instanceof StickerCutout) {
                        ((StickerCutout) getPendingCallback(StickerSelectListener.this)).relayout();
                    }
                }, 200L);
            }
        };
    }

    /**
     * Static accessor that the anonymous callback and lambda use to read the current tool.
     */
    public static CutoutTool getPendingCallback(StickerSelectListener listener) {
        return listener.pendingCallback;
    }

    @Override
    public void onModeChanged(final int mode) {
        // The mode is stored before the branch, so a nonzero mode leaves the earlier snapshot
        // fields untouched.
        this.mode = mode;
        if (mode == 0) {
            // Clearing the current url ensures the first selection after entering mode 0 is never
            // skipped as a repeat.
            TextOverlayEditor.setCurrentUrl(editor, null);
            this.backgroundBitmap = TextOverlayEditor.getStickerView(editor).getBackgroundBitmap();
            this.pollCount = editor.hasBackgroundLayer();
            this.isPermanent = null;
            this.goodsList = null;
            this.view = TextOverlayEditor.getStickerView(editor).getBackgroundLayerElement().getFilter();
            MaskLayer mask = TextOverlayEditor.getStickerView(editor)
                    .getStickerView().getBackgroundLayerMask();
            // With no mask, handler stays null and every later mask step is skipped.
            if (mask != null) {
                this.handler = (BackgroundMask) mask;
            } else {
                this.handler = null;
            }
        }
        // Resetting here keeps a load from an earlier mode from being committed or undone under
        // the new one.
        this.onComplete = false;
    }

    @Override
    public void onSelect(final MaterialItem request, final int tab, final int select) {
        // Picking the url already shown as background in mode 0 does nothing.
        if (mode == 0 && TextOverlayEditor.getCurrentUrl(editor) != null
                && TextOverlayEditor.getCurrentUrl(editor).equals(request.getUrl())) {
            return;
        }
        switch (tab) {
            case 0:
                // Tab 0 loads the item as background; select 14 tags the cache entry "3", any
                // other value tags it "1".
                loadSticker(select == 14 ? "3" : "1", request);
                break;
            case 1:
            case 2:
            case 3:
                // For tabs 1 to 3, once the session count reaches 15 a toast formatted with 15 is
                // shown instead of opening the crop screen with type 1.
                if (select == 15) {
                    if (TextOverlayEditor.getEditSession(editor).getCount() >= 15) {
                        String msg = String.format(
                                TextOverlayEditor.getContext(editor).getResources().getString(R.string.a23),
                                15);
                        ToastUtils.showToast(TextOverlayEditor.getContext(editor), msg);
                    } else {
                        editor.openStickerCrop(request.getUrl(), 1);
                    }
                } else if (select == 13 || select == 16) {
                    // Only select 13 records the request through addRequest; select 16 skips it.
                    if (select == 13) {
                        editor.addRequest(request);
                    }
                    // A pending sticker gets the request's url and title and the panel closes;
                    // otherwise a new layer goes through the edit session under the same limit of
                    // 15.
                    if (TextOverlayEditor.getPendingSticker(editor) != null) {
                        TextOverlayEditor.applySticker(editor, TextOverlayEditor.getPendingSticker(editor),
                                request.getUrl(), request.getTitle());
                        close();
                    } else {
                        if (TextOverlayEditor.getEditSession(editor).getCount() >= 15) {
                            String msg = String.format(
                                    TextOverlayEditor.getContext(editor).getResources().getString(R.string.a23),
                                    15);
                            ToastUtils.showToast(TextOverlayEditor.getContext(editor), msg);
                        } else {
                            // Select 16 keeps layer type 4 and select 13 switches it to 0;
                            // onEditFinished runs as the completion callback.
                            int layerType = 4;
                            if (select == 13) {
                                layerType = 0;
                            }
                            TextOverlayEditor.getEditSession(editor)
                                    .apply(request, TextOverlayEditor.getStickerView(editor), layerType,
                                            () -> TextOverlayEditor.onEditFinished(editor));
                        }
                    }
                }
                break;
            case 4:
                String url = request.getUrl();
                // Tab 4 applies a url under the DCIM /Sticker/ path, or any url while the active
                // edit has type 4, directly with an empty title; otherwise it resets scrolling and
                // edit mode and opens the crop screen with type 6.
                if (url.startsWith(PathUtils.getDcimPath("/Sticker/"))) {
                    editor.markStickerPath(url);
                    TextOverlayEditor.applySticker(editor, TextOverlayEditor.getPendingSticker(editor), url, "");
                    close();
                } else if (TextOverlayEditor.getActiveEdit(editor) != null && TextOverlayEditor.getActiveEdit(editor).type == 4) {
                    editor.markStickerPath(url);
                    TextOverlayEditor.applySticker(editor, TextOverlayEditor.getPendingSticker(editor), url, "");
                    close();
                } else {
                    TextOverlayEditor.setScrollOffset(editor, 0, 0);
                    TextOverlayEditor.getStickerView(editor).setEditMode(0);
                    editor.openStickerCrop(url, 6);
                }
                break;
            default:
                break;
        }
    }

    public final void loadSticker(final String tag, final MaterialItem request) {
        // A null bitmap changes nothing, so onComplete and the current url keep their earlier
        // values.
        BitmapLoader.loadBitmap(TextOverlayEditor.getContext(editor), request.getUrl(), bitmap -> {
            if (bitmap != null) {
                // The mask is made visible again because close may have hidden it.
                if (handler != null) {
                    handler.setVisible(true);
                    TextOverlayEditor.getStickerView(editor).addMaskLayer(handler);
                }
                // Clearing the element's cache, request, filter, mask and state before setBitmap
                // keeps values from the previous background off the new one.
                TextOverlayEditor.getStickerView(editor).getBackgroundLayerElement().cache = null;
                TextOverlayEditor.getStickerView(editor).getBackgroundLayerElement().request = null;
                TextOverlayEditor.getStickerView(editor).getBackgroundLayerElement().filter = null;
                TextOverlayEditor.getStickerView(editor).getBackgroundLayerElement().mask = null;
                TextOverlayEditor.getStickerView(editor).getBackgroundLayerElement().state = null;
                TextOverlayEditor.getStickerView(editor).setBitmap(bitmap);
                goodsList = request;
                TextOverlayEditor.getHistory(editor).commit();
                TextOverlayEditor.getStickerView(editor).refresh();
                // Recording the url lets onSelect skip a second pick of the same item.
                TextOverlayEditor.setCurrentUrl(editor, request.getUrl());
                editor.addRequest(request);
                isPermanent = new CacheEntry(tag, request);
                onComplete = true;
            }
        });
    }

    @Override
    public void onPageScrolled(final int position, final float offset, final int tab) {
        // Only the offset and tab are forwarded; position is unused here.
        TextOverlayEditor.setScrollOffset(editor, offset, tab);
    }

    @Override
    public void onPageSelected(final int tab) {
        // Page changes use the shared default handling.
        PanelListenerDefaults.applyPosition(this, tab);
    }

    @Override
    public void onStateChanged(final MaterialItem request, final CutoutTool track) {
        // A null request still replaces pollState and pendingCallback; only the source title and
        // the tracking event are skipped.
        pollState = request;
        if (request != null) {
            TextOverlayEditor.setSource(editor, request.getTitle());
            if (track instanceof BackgroundCutout) {
                TextOverlayEditor.trackEvent(editor, "bg_cutout");
            }
            if (track instanceof StickerCutout) {
                TextOverlayEditor.trackEvent(editor, "sticker_cutout");
            }
        }
        // The event above is chosen by the new tool, track, which replaces pendingCallback
        // only here.
        pendingCallback = track;
        // The same resultTask is registered again on every state change.
        TextOverlayEditor.setOnStickerChanged(editor, resultTask);
    }

    @Override
    public void startLoading() {
        TextOverlayEditor.setBusy(editor, true);
        TextOverlayEditor.getLoadingView(editor).setLoading(false);
        // The callback is one-shot: before doing anything else it unregisters itself and cancels
        // PointUtils, and step 3 shows a toast but still continues.
        PointUtils.setCallback((step, progress, request) -> {
            if (step == 3) {
                ToastUtils.showToastResource(TextOverlayEditor.getContext(editor), R.string.amd);
            }
            TextOverlayEditor.setBusy(editor, false);
            TextOverlayEditor.getLoadingView(editor).hide();
            PointUtils.setCallback(null);
            PointUtils.cancel();

            // A null item ends the run after the loading UI has been cleared.
            if (request == null) {
                return;
            }
            loadSticker("1", request);

            // The background mask, if any, is updated with the reported progress and the item
            // title.
            BackgroundCutout maskLayer = TextOverlayEditor.getStickerManager(editor).getBackgroundMask();
            if (maskLayer == null) {
                return;
            }
            maskLayer.updateMask(progress, request.getTitle());
        });
        // Started only after the callback is registered, so the first report is not missed.
        PointUtils.start(TextOverlayEditor.getContext(editor));
    }

    @Override
    public void onApply() {
        TextOverlayEditor.setScrollOffset(editor, 0, 0);
        // The new background is committed only when a load succeeded in mode 0; the cache entry is
        // saved only if loadSticker built one.
        if (onComplete && mode == 0) {
            if (isPermanent != null) {
                TextOverlayEditor.saveCache(editor, isPermanent);
            }

            // Existing layers are cleared and replaced by a single layer titled and tagged with
            // goodsList.
            TextOverlayEditor.getStickerView(editor).clearLayers();
            TextOverlayEditor.getStickerView(editor).getBackgroundLayerElement().status = 0;
            LayerElement layer = TextOverlayEditor.getStickerView(editor).addLayer(goodsList.getTitle());
            layer.setRequest(goodsList);
            BlendLayer blendLayer = null;
            // Without a mask the holder's layer is set to null; with one, the mask moves into a
            // BlendLayer and is detached from the sticker view.
            if (handler != null) {
                blendLayer = BlendLayer
                        .create(handler, TextOverlayEditor.getStickerManager(editor).getBlendParam());
                TextOverlayEditor.getStickerView(editor).getStickerView().setBackgroundLayerMask(null);
            }
            TextOverlayEditor.getLayerHolder(editor).holder.layer = blendLayer;

            // The record pairs the holder with the new layer, and the history commit follows so it
            // captures the new state.
            LayerRecord newRequest = LayerRecord
                    .create(TextOverlayEditor.getLayerHolder(editor), layer);
            TextOverlayEditor.getLayerHolder(editor).setRequest(newRequest);

            TextOverlayEditor.getHistory(editor).commit();
        }
        // These steps run whether or not anything was committed, ending the session and
        // unregistering the listener.
        TextOverlayEditor.getStickerView(editor).setEditMode(0);
        TextOverlayEditor.resetView(editor);
        TextOverlayEditor.setStickerListener(editor, null);
        backgroundBitmap = null;
    }

    @Override
    public void close() {
        TextOverlayEditor.setScrollOffset(editor, 0, 0);
        // Only a successful mode-0 load is undone; otherwise close just leaves the panel.
        if (onComplete && mode == 0) {
            if (pollCount) {
                TextOverlayEditor.getStickerView(editor).setBitmap(backgroundBitmap);
                TextOverlayEditor.getStickerView(editor).setBackgroundLayerElement(view);
            } else {
                TextOverlayEditor.getStickerView(editor).reset();
            }
            // The captured mask is re-added but hidden, matching the visible re-add in
            // loadSticker.
            if (handler != null) {
                MaskLayer maskLayer = handler;
                maskLayer.setVisible(false);
                TextOverlayEditor.getStickerView(editor).addMaskLayer(handler);
            }
            TextOverlayEditor.getStickerView(editor).refresh();
        }
        // Unlike onApply, the snapshot bitmap is dropped before the shared teardown.
        backgroundBitmap = null;
        TextOverlayEditor.getStickerView(editor).setEditMode(0);
        TextOverlayEditor.resetView(editor);
        TextOverlayEditor.setStickerListener(editor, null);
    }

    /**
     * Static accessor used by resultTask to read pollState.
     */
    public static MaterialItem getPollState(StickerSelectListener listener) {
        return listener.pollState;
    }
}
