/*
 * Drives one cutout panel on an EnhanceScreen, reading and changing the screen's state only
 * through EnhanceScreen's static accessors. onShow records the request and background mask present
 * at opening. setRequest then picks a new request, either directly after a download or after a
 * confirm dialog, and marks the pick. hasChanges compares the present request with the recorded
 * one. commit saves the result, while close rolls back or rebuilds the layers. Both finish by
 * hiding progress, setting edit mode 0 and clearing the screen callback, so onShow must run before
 * either to set the fields they compare against.
 */
package app.cutout.edit;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.List;

import app.paint.brush.MaskImageDrawable;
import app.paint.brush.LayerGroup;
import app.paint.brush.BaseImageDrawable;
import app.cutout.guide.Photo;
import app.cutout.edit.item.AdLoader;
import app.cutout.result.ResultCallback;
import app.cutout.result.CacheManager;
import app.cutout.result.CutoutSnapshot;
import app.core.bridge.nav.AbstractRequest;
import app.state.CutoutState;
import media.model.ImageBounds;
import sdk.analytics.Analytics;
import app.sdk.common.common.common.access.ResultCallback.ConfirmCallback;

public class CutoutController implements Photo {

    public final EnhanceScreen screen;
    public AbstractRequest lastRequest;
    /**
     * True only when the screen was in mode 2 at onShow and a request was present then; it sends
     * close and commit down their edit-mode branches.
     */
    public boolean wasEditing;
    /**
     * Set when the user has accepted a new request, which makes hasChanges report true without
     * comparing paths.
     */
    public boolean pollCount;
    public AbstractRequest goodsList;
    public AbstractRequest onComplete;
    /**
     * Background mask captured at onShow, written back as the cache background by close and
     * commit; null when no mask was set.
     */
    public ResultCallback isPermanent;
    public ConfirmCallback view;

    public CutoutController(EnhanceScreen screen) {
        this.screen = screen;
        lastRequest = null;
        wasEditing = false;
        pollCount = false;
        goodsList = null;
        onComplete = null;
        // Reads onComplete when the callback fires, not at construction, so it applies whatever
        // request setRequest stored just before starting the download.
        view = new ConfirmCallback() {
            @Override
            public void onConfirm() {
                AbstractRequest object = CutoutController.this.onComplete;
                CutoutController.this.pollCount = true;
                CutoutController.this.goodsList = object;
                EnhanceScreen.getEnhancer(screen).getStickerAdapter().select(object);
            }
        };
    }

    @Override
    public void close() {
        // While busy, closing saves instead of discarding; commit does its own cleanup, hence the
        // early return.
        if (EnhanceScreen.isBusy(this.screen)) {
            this.commit();
            return;
        }
        // Edit mode rebuilds the panel from scratch: stickers, state, layouts and the background
        // mask are cleared before the selected image is re-added as a single layer.
        if (this.wasEditing) {
            EnhanceScreen.getEditor(this.screen).clearStickers();
            EnhanceScreen.getCutoutState(this.screen).data = CacheManager.instance();
            EnhanceScreen.setState(this.screen, new CutoutState());
            EnhanceScreen.getEditor(this.screen).getStickerLayout().reset();
            EnhanceScreen.getNavigator(this.screen).getStickerList().clear();
            EnhanceScreen.getEditor(this.screen).getStickerLayout().getStickerView().setBackgroundLayerMask(null);
            Bitmap bitmap;
            String string;
            // Prefers the selection's processed bitmap labelled with path; with no bitmap it falls
            // back to the source image labelled with sourcePath.
            if (EnhanceScreen.getSelection(this.screen) != null) {
                bitmap = EnhanceScreen.getSelection(this.screen).getBitmap();
                if (bitmap == null) {
                    bitmap = EnhanceScreen.getSelection(this.screen).getSource();
                    string = EnhanceScreen.getSelection(this.screen).sourcePath;
                } else {
                    string = EnhanceScreen.getSelection(this.screen).path;
                }
            } else {
                bitmap = null;
                string = null;
            }
            // With no selection or no usable image, no layer or result is added and the state
            // stays empty.
            if (bitmap != null) {
                LayerGroup layerGroup = EnhanceScreen.getNavigator(this.screen).createLayer(EnhanceScreen.getEditor(this.screen), 1, bitmap);
                EnhanceScreen.getNavigator(this.screen).labels.put(layerGroup, string);
                ResultCallback resultCallback = ResultCallback.create(layerGroup, EnhanceScreen.getNavigator(this.screen).findView(layerGroup).getBounds());
                EnhanceScreen.getCutoutState(this.screen).addResult(resultCallback);
            }
            EnhanceScreen.setSelection(this.screen, null);
            EnhanceScreen.getCutoutState(this.screen).setRequest(null);
            EnhanceScreen.getTextEditor(this.screen).finish();
        } else if (this.hasChanges()) {
            if (EnhanceScreen.getRequest(this.screen) != null) {
                EnhanceScreen.getRequest(this.screen).request = this.lastRequest;
            }
            CacheManager cacheManager = EnhanceScreen.getCutoutState(this.screen).data;
            cacheManager.background = this.isPermanent;
            List<ResultCallback> arrayList = EnhanceScreen.getCutoutState(this.screen).items;
            EnhanceScreen.updateList(this.screen, cacheManager, arrayList);
        }
        // Shared cleanup for both branches and for the no-change case.
        EnhanceScreen.hideProgress(this.screen);
        EnhanceScreen.getEditor(this.screen).getStickerLayout().setEditMode(0, null);
        EnhanceScreen.refresh(this.screen);
        EnhanceScreen.setCallback(this.screen, null);
    }

    @Override
    public void onShow() {
        this.wasEditing = EnhanceScreen.getMode(this.screen) == 2;
        // A missing request forces wasEditing to false, so edit mode needs both mode 2 and a
        // present request.
        if (EnhanceScreen.getRequest(this.screen) != null && EnhanceScreen.getRequest(this.screen).request != null) {
            this.lastRequest = EnhanceScreen.getRequest(this.screen).request;
        } else {
            this.lastRequest = null;
            this.wasEditing = false;
        }
        // Outside edit mode the navigator is pointed at the enhancer view and existing stickers
        // are bound as layers.
        if (!this.wasEditing) {
            EnhanceScreen.getNavigator(this.screen).setView(EnhanceScreen.getEnhancer(this.screen).getView());
            EnhanceScreen.getCutoutState(this.screen).bindLayers(EnhanceScreen.getEditor(this.screen).getStickerList(), EnhanceScreen.getNavigator(this.screen));
        }
        BaseImageDrawable object2 = EnhanceScreen.getEditor(this.screen).getStickerLayout().getStickerView().getBackgroundLayerMask();
        if (object2 != null) {
            this.isPermanent = ResultCallback.create(object2, EnhanceScreen.getEnhancer(this.screen).getBounds());
        } else {
            this.isPermanent = null;
        }
        // Resets the selection markers so hasChanges starts from the request recorded above.
        this.pollCount = false;
        this.goodsList = null;
        AbstractRequest abstractRequest = this.currentRequest();
        if (abstractRequest != null) {
            EnhanceScreen.setMode(this.screen, !abstractRequest.isLoading());
        }
    }

    // Compares the current request with the one present when the panel was shown
    public final boolean hasChanges() {
        // An accepted pick short-circuits to true regardless of paths.
        boolean bl = this.pollCount;
        boolean bl2 = true;
        if (bl) {
            return true;
        }
        // With nothing recorded at onShow, any current request counts as a change.
        if (this.lastRequest == null) {
            if (EnhanceScreen.getRequest(this.screen) == null || EnhanceScreen.getRequest(this.screen).request == null) {
                bl2 = false;
            }
            return bl2;
        }
        if (EnhanceScreen.getRequest(this.screen) != null) {
            String string = null;
            if (EnhanceScreen.getRequest(this.screen).request != null) {
                string = EnhanceScreen.getRequest(this.screen).request.getPath();
            }
            // Null-safe path comparison: recorded "a" against current "b" gives true, "a" against
            // "a" gives false, and a cleared current request compared with a non-null recorded
            // path gives true.
            return !TextUtils.equals(string, this.lastRequest.getPath());
        }
        return false;
    }

    @Override
    public AbstractRequest currentRequest() {
        // Also caches the state's current request in goodsList as a side effect, which setRequest
        // uses to skip re-selection.
        return this.goodsList = EnhanceScreen.getCutoutState(this.screen).getCurrent();
    }

    @Override
    public void setRequest(AbstractRequest abstractRequest) {
        AbstractRequest current = this.goodsList;
        // Picking the request already selected does nothing; the path is compared with equals, so
        // current must return a non-null path.
        if (current != null && current.getPath().equals(abstractRequest.getPath())) return;
        // A request that is not loading and whose path is supported is downloaded first; the view
        // callback then applies it.
        if (!abstractRequest.isLoading() && Analytics.instance.isSupported(abstractRequest.getPath())) {
            this.onComplete = abstractRequest;
            EnhanceScreen.setPath(this.screen, abstractRequest.getPath());
            EnhanceScreen.setTag(this.screen, "temp_cutout");
            EnhanceScreen.startDownload(this.screen, this.view);
        } else {
            // Otherwise the user must confirm; only a positive answer marks the change, updates
            // the mode and selects the item in the sticker adapter.
            EnhanceScreen.showConfirm(this.screen, abstractRequest, bl -> {
                if (bl) {
                    this.pollCount = true;
                    this.goodsList = abstractRequest;
                    EnhanceScreen.setMode(this.screen, !abstractRequest.isLoading());
                    EnhanceScreen.getEnhancer(this.screen).getStickerAdapter().select(this.goodsList);
                }
            });
            EnhanceScreen.showProgress(this.screen);
        }
    }

    @Override
    public void onSelect(AdLoader object) {
        this.screen.onItemClick(object, 0);
    }

    @Override
    public void commit() {
        // Cleared first so the busy check in close no longer redirects here.
        EnhanceScreen.setBusy(this.screen, false);
        // Saves only outside edit mode and only when hasChanges reports a difference; in edit mode
        // with a request the saved state is restored instead.
        if (!this.wasEditing && this.hasChanges() && EnhanceScreen.getRequest(this.screen) != null) {
            EnhanceScreen.startLoad(this.screen, EnhanceScreen.getRequest(this.screen).savedItems);
            EnhanceScreen.getCutoutState(this.screen).data.background = this.isPermanent;
            ImageBounds imageBounds = EnhanceScreen.getEnhancer(this.screen).getBounds();
            BaseImageDrawable drawable = EnhanceScreen.getNavigator(this.screen).findItem(imageBounds);
            if (drawable != null) {
                // The item found at the enhancer bounds must be a MaskImageDrawable for this cast
                // to hold.
                MaskImageDrawable maskImageDrawable = (MaskImageDrawable) drawable;
                maskImageDrawable.cacheSourceBitmap();
                maskImageDrawable.saveToCache();
            }
            // Each LayerGroup sticker is reset and its mask, when present, is written to cache
            // before the snapshot is taken, so the snapshot reads cached masks.
            for (BaseImageDrawable v1_8 : EnhanceScreen.getEditor(this.screen).getStickerList()) {
                if (!(v1_8 instanceof LayerGroup)) continue;
                LayerGroup object2 = (LayerGroup) v1_8;
                object2.resetLayer();
                MaskImageDrawable object3 = object2.getMaskLayer();
                if (object3 == null) continue;
                object3.saveToCache();
                object3.cacheSourceBitmap();
            }
            // Captures the state, editor, preview, request, bounds and navigator into one snapshot
            // that becomes the state's result before saveState persists it.
            CutoutSnapshot snapshot = CutoutSnapshot.create(EnhanceScreen.getCutoutState(this.screen), this.screen.getActivityContext(), EnhanceScreen.getEditor(this.screen), EnhanceScreen.getPreviewView(this.screen), EnhanceScreen.getRequest(this.screen).request, EnhanceScreen.getEnhancer(this.screen).getBounds(), EnhanceScreen.getNavigator(this.screen));
            EnhanceScreen.getCutoutState(this.screen).setResult(snapshot);
            EnhanceScreen.saveState(this.screen);
        } else if (this.wasEditing && EnhanceScreen.getRequest(this.screen) != null) {
            EnhanceScreen.restoreState(this.screen);
        }
        // Same cleanup as close except that the screen is not refreshed.
        EnhanceScreen.hideProgress(this.screen);
        EnhanceScreen.getEditor(this.screen).getStickerLayout().setEditMode(0, null);
        EnhanceScreen.setCallback(this.screen, null);
    }

}
