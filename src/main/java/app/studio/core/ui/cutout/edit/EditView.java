/*
 * Draws the cutout editor's picture in a fixed order: the background, then every layer in list
 * order, then every effect sticker. Filter edits go through targets, which turns a tab request and
 * a layer into the layers to change. updateLayer and bindLayer write a preview state into each
 * target's layerName, and revertEdit copies the saved state back over it. drawLayer reads
 * layerName at draw time, and most mutators end with invalidate so onDraw runs again.
 */
package app.studio.core.ui.cutout.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.base.lib.core.common.cache.CacheEntry;
import app.base.lib.core.common.filter.Analytics;
import app.base.lib.core.common.filter.FilterCatalog;
import app.router.request.AbstractRequest;
import app.studio.main.ui.layer.view.BaseFragment;
import app.studio.main.ui.model.FilterState;

/**
 * The cutout editor's canvas: a background, the layers over it (one held at a time), the
 * background mask, and effect stickers on top. Filters show as previews until applied.
 */
public class EditView extends View {
    /** Holds the background layer's mask. */
    public static class StickerHolder {
        private BaseFragment mask;

        public BaseFragment getBackgroundLayerMask() {
            return mask;
        }

        public void setBackgroundLayerMask(BaseFragment mask) {
            this.mask = mask;
        }
    }

    /**
     * Drawn in list order, so index 0 is the bottom layer and the last entry is on top.
     */
    public final List<BaseFragment> layers = new ArrayList<>();
    public final List<app.cutout.core.ui.sticker.model.Analytics> stickers = new ArrayList<>();
    public BaseFragment background;
    public BaseFragment handing;
    public int editMode;
    public boolean previewing;
    /**
     * The sticker addSticker placed last; addSticker and stopPreview take this one out of
     * stickers.
     */
    private app.cutout.core.ui.sticker.model.Analytics currentSticker;
    private final StickerHolder stickerHolder = new StickerHolder();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public EditView(Context context) {
        super(context);
        // Id -1 keeps the background apart from added layers, whose ids come from the screen's
        // counter starting at 1.
        background = new BaseFragment(-1, "background", null, null);
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
        // Any mode other than 0 counts as previewing.
        previewing = editMode != 0;
        invalidate();
    }

    public boolean isHandingLayer() {
        return handing != null;
    }

    public BaseFragment getHandingLayer() {
        return handing;
    }

    public StickerHolder getStickerView() {
        return stickerHolder;
    }

    public BaseFragment.LayerModel getBackgroundLayerElement() {
        return background.getLayerModel();
    }

    /** The layers a tab of this kind edits: all of them, the background, its mask, or the held layer. */
    public List<BaseFragment> targets(AbstractRequest request, BaseFragment layer) {
        List<BaseFragment> out = new ArrayList<>();
        // A null request is read as type 0, which falls through to the given layer alone.
        int type = request == null ? 0 : request.type;
        // Example: type 21100 with two layers gives [background, layer 0, layer 1]; 21101 gives
        // only the background; 21102 gives the mask, or an empty list when none is set; any other
        // type gives the layer, or nothing if it is null.
        if (type == 21100) {
            out.add(background);
            out.addAll(layers);
        } else if (type == 21101) {
            out.add(background);
        } else if (type == 21102) {
            if (stickerHolder.mask != null) out.add(stickerHolder.mask);
        } else if (layer != null) {
            out.add(layer);
        }
        return out;
    }

    /** Puts back the applied filter of the layers the tab edited. */
    public void revertEdit(Object presenter, AbstractRequest request, int tab) {
        // Only layerName is overwritten, with the saved state from the last applied filter; a
        // target that never had one gets null and is drawn unfiltered.
        for (BaseFragment target : targets(request, handing)) {
            target.getLayerModel().layerName = target.getLayerModel().saved;
        }
        invalidate();
    }

    public void updateLayer(BaseFragment layer, Analytics filter, float strength, AbstractRequest request) {
        for (BaseFragment target : targets(request, layer)) {
            // Writes a preview only: saved is left alone, so revertEdit can still put back the
            // last applied filter. No filter gives id 0.
            FilterState state = new FilterState();
            state.type = 0;
            state.filterId = filter == null ? 0 : filter.filterKey;
            state.strength = strength;
            target.getLayerModel().layerName = state;
        }
        invalidate();
    }

    public void bindLayer(BaseFragment layer, CacheEntry effect, AbstractRequest request) {
        for (BaseFragment target : targets(request, layer)) {
            FilterState state = new FilterState();
            // Type 1 marks an effect; drawLayer builds colour matrices only for type 0, so this
            // state adds no colour filter when drawn.
            state.type = 1;
            state.filterId = effect.cacheId;
            target.getLayerModel().layerName = state;
        }
        invalidate();
    }

    public app.cutout.core.ui.sticker.model.Analytics getCurrentEffectsSticker() {
        return currentSticker;
    }

    /** The one effect sticker: a new one takes the place of the current one. */
    public void addSticker(app.cutout.core.ui.sticker.model.Analytics sticker) {
        // Removing the previous current sticker first keeps at most one sticker added through here
        // in the list; with no current sticker the remove finds nothing.
        stickers.remove(currentSticker);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    public void updateSticker(app.cutout.core.ui.sticker.model.Analytics sticker) {
        invalidate();
    }

    public void showStickers(app.cutout.core.ui.edit.screen.blend.CacheEntry blend,
                             app.cutout.core.ui.sticker.model.Analytics target) {
        // Stores the blend on the sticker; onDraw reads its mode to pick that sticker's transfer
        // mode.
        if (target != null) target.getFilterParams().handler = blend;
        invalidate();
    }

    /** Drops the previewed effect sticker. */
    public void stopPreview() {
        stickers.remove(currentSticker);
        currentSticker = null;
        previewing = false;
        invalidate();
    }

    public void clearPreview() {
        previewing = false;
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawLayer(canvas, background);
        for (BaseFragment layer : layers) drawLayer(canvas, layer);
        for (app.cutout.core.ui.sticker.model.Analytics sticker : stickers) {
            // A copy per sticker keeps the transfer mode off the shared paint that the layers
            // reuse.
            Paint p = new Paint(paint);
            if (sticker.getFilterParams().handler != null) {
                // The blend's mode is used as an index into PorterDuff.Mode's declared order; an
                // index outside that range throws.
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.values()[sticker.getFilterParams().handler.mode]));
            }
            canvas.drawBitmap(sticker.bitmap, sticker.getMatrix(), p);
        }
    }

    private void drawLayer(Canvas canvas, BaseFragment layer) {
        // Layers whose picture failed to decode or was never set are skipped.
        if (layer.bitmap == null) return;
        FilterState state = layer.getLayerModel().layerName;
        // Only a type 0 state is looked up in the filter catalog; effect states and null draw the
        // bitmap as it is.
        Analytics filter = state != null && state.type == 0 ? FilterCatalog.INSTANCE.getById(state.filterId) : null;
        paint.setColorFilter(filter == null ? null : new ColorMatrixColorFilter(filter.colorMatrix(state.strength)));
        canvas.drawBitmap(layer.bitmap, 0, 0, paint);
        // Cleared so the next layer does not inherit this layer's colour filter.
        paint.setColorFilter(null);
    }
}
