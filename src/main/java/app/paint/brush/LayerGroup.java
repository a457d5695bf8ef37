/*
 * Wraps one brush base layer, and optionally one mask layer, behind the BaseImageDrawable
 * interface so the rest of the editor can treat the pair as a single drawable. Nearly every getter
 * and setter forwards to the base layer. When there is no base layer, each call either falls back
 * to the inherited value, returns a fixed default, or does nothing. The mask stays empty until
 * createMaskLayer or setMaskLayer supplies one, and draw paints it over the base layer.
 */
package app.paint.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.camera.promotion.impl.data.model.ImageAdjustments;
import app.ui.image.filter.mask.LayerItem;
import app.ui.image.filter.params.FilterParams;

/**
 * Groups a brush base layer with an optional mask layer; most calls are forwarded to the base layer.
 */
public class LayerGroup extends BaseImageDrawable {

    /**
     * Created in the constructor and never cleared in the shown code, yet every member still
     * null-checks it before forwarding.
     */
    public BrushLayer baseLayer;
    /**
     * Null until createMaskLayer or setMaskLayer assigns it; draw and removeMask both tolerate the
     * null case.
     */
    public MaskImageDrawable maskLayer;
    public Paint paint;

    public LayerGroup(FilterParams filterParams, Bitmap paramBitmap) {
        baseLayer = new BrushLayer(filterParams, paramBitmap);
        // getScale is not overridden here, so the base layer starts with the group's own inherited
        // scale.
        baseLayer.setScale(getScale());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public String toString() {
        return "LayerGroup{" +
                ", baseLayer=" + baseLayer +
                ", maskLayer=" + maskLayer +
                '}';
    }

    public void setBitmap(Bitmap paramBitmap) {
        if (baseLayer != null)
            baseLayer.setBitmap(paramBitmap);
    }

    public Bitmap getBitmap() {
        if (baseLayer != null)
            return this.baseLayer.getBitmap();
        return null;
    }

    public float computeScale(Matrix matrix) {
        if (baseLayer != null)
            return baseLayer.computeScale(matrix);
        return super.computeScale(matrix);
    }

    public void collectLayers(List<LayerItem> layers, LayerItem basic) {
        if (baseLayer != null)
            baseLayer.collectLayerItems(layers, basic);
    }

    /**
     * Despite the name, this returns the base layer's color settings, or null when there is no
     * base layer.
     */
    public ImageAdjustments getBounds() {
        if (baseLayer != null)
            return baseLayer.getColorSettings();
        return null;
    }

    /**
     * Prefers the base layer's params; the group's own filterParams field is only the fallback.
     */
    public FilterParams getFilterParams() {
        if (baseLayer != null)
            return baseLayer.getFilterParams();
        return filterParams;
    }

    /**
     * resetLayer forwards to the base layer's saveBitmap and restoreLayer forwards to its restore;
     * the group itself keeps no snapshot.
     */
    public void resetLayer() {
        if (baseLayer != null)
            baseLayer.saveBitmap();
    }

    public void setColorSettings(ImageAdjustments settings) {
        if (baseLayer != null)
            baseLayer.setColorSettings(settings);
    }

    public void setPosition(@NonNull PointF paramPointF) {
        if (baseLayer != null) {
            baseLayer.setPosition(paramPointF);
        }
    }

    public BaseImageDrawable setMatrix(@Nullable Matrix matrix) {
        if (baseLayer != null)
            baseLayer.setMatrix(matrix);
        // Returns the group rather than the base layer, so chained calls keep acting on the group.
        return this;
    }

    public void setMaskLayer(MaskImageDrawable maskLayer) {
        this.maskLayer = maskLayer;
    }

    public MaskImageDrawable getMaskLayer() {
        return this.maskLayer;
    }


    public int getOpacity() {
        if (baseLayer != null)
            return baseLayer.getOpacity();
        return super.getOpacity();
    }

    public void setFilterParams(FilterParams params) {
        // A null argument keeps the group's current params but is still passed on to the base
        // layer.
        if (params != null)
            filterParams = params;
        if (baseLayer != null)
            baseLayer.setFilterParams(params);
    }

    public float getRotation() {
        if (baseLayer != null)
            return baseLayer.getRotation();
        return super.getRotation();
    }

    public ColorFilter getColorFilter() {
        if (baseLayer != null)
            return baseLayer.getColorFilter();
        return null;
    }

    public void restoreLayer() {
        if (baseLayer != null)
            baseLayer.restore();
    }

    public int getWidth() {
        if (baseLayer != null)
            return baseLayer.getWidth();
        return 0;
    }

    public void release() {
        // The group's inherited state is released before the base layer; the mask layer is left as
        // is.
        super.release();
        if (baseLayer != null)
            baseLayer.release();
    }

    public void mapPoints(@NonNull float[] oldPoints, @NonNull float[] newPoints) {
        if (baseLayer != null)
            baseLayer.mapPoints(oldPoints, newPoints);
    }

    /**
     * Only this group and the base layer change; the mask is shown or skipped by its own hidden flag.
     */
    public void setVisible(boolean paramBoolean) {
        super.setVisible(paramBoolean);
        if (baseLayer != null)
            baseLayer.setVisible(paramBoolean);

    }

    public boolean isMutable() {
        if (baseLayer != null)
            return baseLayer.isMutable();
        return super.isMutable();
    }

    public float getOffset() {
        if (baseLayer != null)
            return baseLayer.getOffset();
        return super.getOffset();
    }

    /**
     * Returns false when there is no base layer; otherwise it returns whatever the base layer's
     * updateVisibility reports.
     */
    public boolean setBaseVisible(boolean paramBoolean) {
        boolean bool = false;
        if (baseLayer != null)
            bool = baseLayer.updateVisibility(paramBoolean);
        return bool;
    }

    /**
     * The inherited alpha is set only when there is no base layer, matching getAlpha, which reads
     * the base layer first.
     */
    public void setAlpha(int paramInt) {
        if (baseLayer != null)
            baseLayer.setAlpha(paramInt);
        else
            super.setAlpha(paramInt);
    }

    public int getLayerType() {
        return 0;
    }

    public void recycle() {
        if (baseLayer != null)
            baseLayer.recycleBitmap();
    }

    // The mask is drawn over the base layer unless it is hidden.
    public void draw(@NonNull Canvas canvas, int paramInt) {
        if (baseLayer != null)
            baseLayer.draw(canvas, paramInt);
        if (maskLayer != null && !maskLayer.hidden)
            maskLayer.draw(canvas, paramInt);
    }

    public BrushLayer getBaseLayer() {
        return this.baseLayer;
    }

    /**
     * Matching is by reference, so only the exact mask object clears the slot and yields true; any
     * other layer leaves the mask in place.
     */
    public boolean removeMask(BaseImageDrawable layer) {
        boolean bool = false;
        if (this.maskLayer == layer) {
            this.maskLayer = null;
            bool = true;
        }
        return bool;
    }

    public boolean hasContent() {
        if (baseLayer != null)
            return baseLayer.hasContent();
        return false;
    }

    public void mapPoint(@NonNull PointF paramPointF, @NonNull float[] oldPoints, @NonNull float[] newPoints) {
        if (baseLayer != null)
            baseLayer.mapPoint(paramPointF, oldPoints, newPoints);
    }

    public MaskImageDrawable createMaskLayer(Bitmap paramBitmap) {
        // The existing mask is reused with a new source bitmap rather than replaced, so references
        // held elsewhere stay valid.
        if (maskLayer == null)
            maskLayer = new MaskImageDrawable(baseLayer, new FilterParams(), paramBitmap);
        else
            maskLayer.setSourceBitmap(paramBitmap);
        // On both paths the mask is reset to non-inverted, given the group's current scale and an
        // identity matrix, so a reused mask carries over no earlier transform.
        maskLayer.setInverted(false);
        maskLayer.setScale(getScale());
        maskLayer.getMatrix().reset();
        return maskLayer;
    }

    public int getAlpha() {
        if (baseLayer != null)
            return baseLayer.getAlpha();
        // With no base layer this reports fully opaque alpha (255), whereas getOpacity defers to
        // the inherited value.
        return 255;
    }

    public Matrix getMatrix() {
        if (baseLayer != null)
            return baseLayer.getMatrix();
        return super.getMatrix();
    }

    public int getHeight() {
        if (baseLayer != null)
            return baseLayer.getHeight();
        return 0;
    }

    public float getSkew() {
        if (baseLayer != null)
            return baseLayer.getSkew();
        return super.getSkew();
    }

    public float computeHeight(Matrix matrix) {
        if (baseLayer != null)
            return baseLayer.computeHeight(matrix);
        return super.computeHeight(matrix);
    }

    public void mapRect(Matrix paramMatrix, @NonNull RectF paramRectF) {
        if (baseLayer != null)
            baseLayer.mapRect(paramMatrix, paramRectF);
    }

}
