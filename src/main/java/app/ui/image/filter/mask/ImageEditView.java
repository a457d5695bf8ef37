/*
 * Declares the contract for an image editing view that keeps a list of layer drawables over a
 * background. It covers their order, selection, transforms, masks, visibility, undo and redo,
 * touch input and a LayerOperationListener. Callers set display and behavior options through
 * setters, change layers through the layer methods, and read state back through getters. Seven
 * mutators return the view itself so their calls can be chained; the rest return void or a value.
 */
package app.ui.image.filter.mask;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.camera.promotion.impl.data.model.ImageAdjustments;
import app.ui.image.filter.data.AbstractRequest;
import app.ui.image.filter.effect.sticker.option.StickerOptions;
import app.ui.image.filter.listener.Builder;
import app.ui.image.filter.listener.DeepLinkRouter;
import app.ui.image.filter.listener.ScaleAnimationListener;
import app.paint.brush.BaseImageDrawable;
import app.ui.image.filter.mask.sticker.BitmapSticker;
import app.paint.brush.LayerGroup;
import app.paint.brush.MaskImageDrawable;
import app.ui.image.filter.params.FilterParams;

public interface ImageEditView
{
    public abstract void setWatermarkClickEnable(boolean enable);

    /**
     * Takes a Bitmap, while setTransparentBackgroundResId takes an int resource id;
     * getTransparentBackground is the matching getter for setTransparentBackground.
     */
    public abstract void setBgImageBitmap(Bitmap bitmap);

    public abstract void setTransparentBackground(boolean transparent);

    public abstract void setTransparentBackgroundResId(int resId);

    public abstract void setTemplateMode(int mode);

    public abstract void setPenSize(int size);

    public abstract void setPenType(int type);

    public abstract void setScaleType(ImageView.ScaleType scaleType);

    public abstract void setDrawMode(int mode);

    public abstract void setEraserType(int type);

    public abstract void setBorder(boolean border);

    public abstract void setIcons(boolean icons);

    /**
     * Pairs with getEditRendererBean; the background has its own ImageAdjustments pair,
     * getBackgroundEditRendererBean and setBackgroundEditRendererBean.
     */
    public abstract void setEditRendererBean(ImageAdjustments bean);

    public abstract void setBackgroundLayerSelectEnable(boolean enable);

    public abstract void setBackgroundDeleteEnable(boolean enable);

    public abstract void setDeleteIconEnable(boolean enable);

    public abstract void setOperationIconTurnDownEnable(boolean enable);

    public abstract void setEnableSingleClickTip(boolean enable);

    public abstract void setEnableDoubleClickTip(boolean enable);

    public abstract void setOnViewDragListener(Builder listener);

    public abstract void setZoomable(boolean zoomable);

    public abstract void setViewVisibility(int visibility);

    public abstract ColorFilter getColorFilter();

    public abstract Matrix getImageMatrix();

    public abstract void setOnScaleChangeListener(DeepLinkRouter listener);

    public abstract void setBringToFrontCurrentSticker(BaseImageDrawable sticker);

    public abstract void setApplyTemplateFlag(boolean flag);

    /**
     * Takes a MaskImageDrawable, while getBackgroundLayerMask is typed as BaseImageDrawable, so
     * code reading it back gets that type.
     */
    public abstract void setBackgroundLayerMask(MaskImageDrawable mask);

    public abstract void setBackgroundFilterData(AbstractRequest data);

    public abstract float getScale();

    public abstract List<LayerGroup> getCutoutLayerList();

    /**
     * Unlike createMask, which takes only a bitmap, this also takes a LayerGroup; both return a
     * MaskImageDrawable.
     */
    public abstract MaskImageDrawable applyMask(LayerGroup sticker, Bitmap bitmap);

    public abstract boolean getTransparentBackground();

    public abstract Rect getStickerClipRect();

    public abstract BaseImageDrawable getBackgroundLayerMask();

    public abstract FilterParams getBackgroundLayerElement();

    public abstract BaseImageDrawable getWatermarkLayer();

    public abstract List<BaseImageDrawable> getLayersList();

    public abstract LayerGroup getCurrentEffectsSticker();

    public abstract int getStickerCount();

    public abstract LayerGroup getMainCutoutSticker();

    public abstract BaseImageDrawable getHandingLayer();

    public abstract BaseImageDrawable getHandingGroupLayer();

    public abstract int getSelectMode();

    public abstract int getImageAlphaVal();

    /**
     * Pairs with setOperationListener, whose argument is marked Nullable.
     */
    public abstract LayerOperationListener getLayerOperationListener();

    public abstract BaseImageDrawable getSelectedLayer();

    public abstract boolean hasBackground();

    public abstract MaskImageDrawable createMask(Bitmap bitmap);

    public abstract ImageAdjustments getEditRendererBean();

    public abstract ImageAdjustments getBackgroundEditRendererBean();

    public abstract void setBackgroundEditRendererBean(ImageAdjustments bean);

    public abstract void setLockedHandlingLayer(boolean locked);

    public abstract void setBackgroundLayerElement(FilterParams element);

    /**
     * The reordering methods each take the layer to move and return nothing; insertLayer takes an
     * explicit int index instead.
     */
    public abstract void addLayerToEnd(BaseImageDrawable layer);
    public abstract void removeLayer(BaseImageDrawable layer);
    public abstract void bringLayerForward(BaseImageDrawable layer);
    public abstract void sendLayerToBack(BaseImageDrawable layer);
    public abstract void moveLayerToTop(BaseImageDrawable layer);
    /**
     * Returns an ImageEditView so calls can be chained, as do insertLayer, updateLayer,
     * adjustLayer, setLayerVisible, setOperationListener and setTouchEnabled.
     */
    public abstract ImageEditView setHandlingEnabled(boolean enabled);

    public abstract void attachLayer(BaseImageDrawable layer);

    /**
     * The layer is marked NonNull, unlike addLayerToEnd and attachLayer, whose layer argument has
     * no null annotation.
     */
    public abstract ImageEditView insertLayer(@NonNull BaseImageDrawable layer, int index);

    public abstract ImageEditView updateLayer(@NonNull BaseImageDrawable layer);

    /**
     * Takes an int index and a float value besides the NonNull layer, and returns the view for
     * chaining.
     */
    public abstract ImageEditView adjustLayer(@NonNull BaseImageDrawable layer, int index, float value);

    public abstract void moveLayer(BaseImageDrawable layer, float dx, float dy);

    /**
     * Sets position, scale and rotation in one call, where moveLayer takes only dx and dy.
     */
    public abstract void transformLayer(BaseImageDrawable layer, float x, float y, float scale, float rotation);

    public abstract ImageEditView setLayerVisible(@NonNull BaseImageDrawable layer, boolean visible);

    /**
     * Accepts a null layer, per its Nullable annotation, while selectLayer requires a NonNull one.
     */
    public abstract boolean isLayerSelected(@Nullable BaseImageDrawable layer);

    public abstract void selectLayer(@NonNull BaseImageDrawable layer);

    /**
     * Has no null annotation, yet ImageEditViewKt.deselectLayer passes null here, so an
     * implementation needs to accept null.
     */
    public abstract void setSelectedLayer(BaseImageDrawable layer);

    public abstract int indexOfLayer(BaseImageDrawable layer);

    public abstract void clearSelection();

    public abstract void commitEdits();

    public abstract boolean hasSelection();

    public abstract boolean isLocked();

    /**
     * The listener may be null, and the view is returned so the call can be chained.
     */
    public abstract ImageEditView setOperationListener(@Nullable LayerOperationListener listener);

    public abstract void lockLayers();

    public abstract boolean isDirty();

    public abstract void rebuildLayers();

    public abstract void resetView();

    public abstract void saveState();

    public abstract void refresh();

    /**
     * canUndo and canRedo pair with undo and redo, so callers can check before calling them.
     */
    public abstract boolean canUndo();

    public abstract boolean canRedo();

    public abstract void recycleBitmaps();

    public abstract boolean containsLayer(BaseImageDrawable layer);

    public abstract void resetLayers();

    public abstract boolean isEditing();

    public abstract void clearLayers();

    public abstract void undo();

    public abstract void redo();

    public abstract void invalidateLayers();

    public abstract void finishEditing();

    public abstract void setEditable(boolean editable);

    public abstract void setActiveLayer(BaseImageDrawable layer);

    public abstract void clearBackground();

    public abstract void release();

    public abstract void handleTouchEvent(@NonNull MotionEvent event);

    /**
     * Takes four ints named x, y, width and height, unlike setCropRect, which takes left, top,
     * right and bottom edges.
     */
    public abstract boolean containsPoint(int x, int y, int width, int height);

    public abstract void animateScale(float scale, ScaleAnimationListener listener);

    /**
     * Uses the left, top, right, bottom order of android.graphics.Rect, the type
     * getStickerClipRect returns.
     */
    public abstract void setCropRect(int left, int top, int right, int bottom);

    /**
     * Takes the bitmap, flags for selected, fitCenter and notifyListener, and a StickerOptions,
     * and returns the BitmapSticker it adds.
     */
    public abstract BitmapSticker addBitmapSticker(Bitmap bitmap, boolean selected, boolean fitCenter,
            StickerOptions options, boolean notifyListener);

    public abstract ImageEditView setTouchEnabled(boolean enabled);
}
