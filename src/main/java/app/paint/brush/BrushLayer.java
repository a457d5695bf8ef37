/*
 * Keeps a mutable ARGB copy of a source bitmap and lets strokes cut transparent holes into it.
 * While strokes are live, draw composites the bitmap and the strokes in CLEAR mode inside an
 * offscreen layer, so the erase can be previewed. applyPendingStrokes then bakes them into a fresh
 * bitmap copy and drops the stroke list. A second route renders strokes into four rotating ALPHA_8
 * buffers via paintToBuffer, after prepareBuffers has filled them, and applyEraser clears the last
 * such buffer from the bitmap. saveBitmap and restore pair up through the shared ImageCache under
 * filterParams.cacheKey.
 */
package app.paint.brush;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.core.image.image.image.color.ColorFilterBuilder;
import app.camera.promotion.impl.data.model.ImageAdjustments;
import app.ui.image.filter.params.FilterParams;
import app.ui.image.filter.layer.blend.model.CacheEntry;
import app.sticker.layer.history.ImageCache;
import app.ui.image.filter.mask.KeyGenerator;
import app.ui.image.filter.mask.LayerItem;

/**
 * Bitmap layer with strokes that erase from it.
 * The bitmap is drawn with the view matrix, strokes are transformed with their own matrix.
 */
public class BrushLayer extends LayerItem {
    //rotating,ref bitmaps
    public Bitmap frameBuffer0,
            frameBuffer1,
            frameBuffer2,
            frameBuffer3,
            lastBitmap;
    /**
     * Counts paintToBuffer calls; its value modulo 4 picks the buffer, so a returned buffer is not
     * redrawn until four later calls. clearBuffers leaves it unchanged.
     */
    public int frameIndex = 0;
    /**
     * Scratch matrix for drawStrokeItem, which resets it and overwrites it with the inverse stroke
     * matrix on every call.
     */
    public Matrix viewMatrix = new Matrix();
    /** Stroke items (only strokes, not background) */
    public List<LayerItem> strokes = new ArrayList<>();
    /**
     * Stroke still being drawn, kept apart from strokes and always drawn after the list; null
     * means none.
     */
    public LayerItem pendingStroke;
    /**
     * Filled by Matrix.getValues; drawTransformedStroke reads MSCALE_X from it.
     */
    public final float[] matrixValues = new float[9];
    // Paints for strokes and for the bitmap
    public Paint strokePaint, bitmapPaint;
    /**
     * Receives transformed paths so each stroke's own path is left unchanged.
     */
    public Path tempPath = new Path();
    public ImageAdjustments colorSettings;
    public ColorMatrixColorFilter adjustFilter;
    public PorterDuffXfermode clearXfermode, layerXfermode;
    /**
     * Radius 10 normal blur, set on strokePaint for strokes whose maskType is 0.
     */
    public BlurMaskFilter blurFilter = new BlurMaskFilter(10.0f, BlurMaskFilter.Blur.NORMAL);
    public Bitmap bitmap;

    /**
     * With a null bitmap this returns before strokePaint is created, so stroke drawing and
     * prepareBuffers need a layer built with a non-null bitmap.
     */
    public BrushLayer(FilterParams config, Bitmap bitmap) {
        this.filterParams = config;
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        if (bitmap == null) {
            return;
        }
        // A mutable ARGB_8888 copy gives erasing writable alpha without touching the caller's
        // bitmap.
        this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        updateColorFilter();
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // Only coverage matters here, since strokes are drawn in CLEAR mode or into ALPHA_8
        // buffers.
        strokePaint.setColor(Color.RED);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Needs prepareBuffers to have filled all four buffers. Example: frameIndex 5 gives 5 % 4 = 1,
     * so frameBuffer1 is drawn and frameIndex becomes 6.
     */
    public Bitmap paintToBuffer(LayerItem stroke, List<LayerItem> list) {
        Bitmap outputBmp = null;
        switch (frameIndex % 4) {
            case 0:
                outputBmp = frameBuffer0;
                break;
            case 1:
                outputBmp = frameBuffer1;
                break;
            case 2:
                outputBmp = frameBuffer2;
                break;
            case 3:
                outputBmp = frameBuffer3;
                break;
        }
        Canvas canvas = new Canvas(outputBmp);
        // Buffers are reused, so without this clear the strokes from four calls earlier would
        // remain.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (list != null) {
            for (LayerItem layerItem : list) {
                drawStrokeItem(canvas, layerItem);
            }
        }
        drawStrokeItem(canvas, stroke);
        frameIndex++;
        lastBitmap = outputBmp;
        return lastBitmap;
    }

    /**
     * After this, applyEraser returns false until paintToBuffer runs again, and prepareBuffers
     * allocates new copies.
     */
    public final void clearBuffers() {
        frameBuffer0 = frameBuffer1 = frameBuffer2 = frameBuffer3 = lastBitmap = null;
    }

    public void saveBitmap() {
        if (bitmap != null) {
            // Each save gets a new key, stored in filterParams so that restore reads back this
            // exact snapshot.
            filterParams.cacheKey = String.valueOf(KeyGenerator.nextId());
            ImageCache.getInstance().put(filterParams.cacheKey, bitmap);
        }
    }

    /**
     * erase chooses the buffer route (applyEraser); otherwise the stroke list is baked in.
     */
    public boolean commitEdit(boolean erase) {
        if (erase) {
            return applyEraser();
        } else {
            return applyPendingStrokes();
        }
    }

    // ==================== RENDERING ====================
    public final void drawStrokeItem(Canvas canvas, LayerItem stroke) {
        if (stroke == null) {
            return;
        }
        // The width is divided by getScale of the stroke matrix because the path is mapped by that
        // matrix's inverse. Example: width 20 with scale 2 draws at 10. A maskType other than 0 or
        // 1 keeps the previous mask filter.
        stroke.matrix.getValues(matrixValues);
        // Scale stroke width by inverse of the stroke matrix scale
        float scale = getScale(stroke.matrix);
        float w = stroke.strokeWidth / scale;
        strokePaint.setStrokeWidth(w);
        // Apply mask type
        if (stroke.maskType == 0) {
            strokePaint.setMaskFilter(blurFilter);
        } else if (stroke.maskType == 1) {
            strokePaint.setMaskFilter(null);
        }
        // Path is transformed by the inverse of the stroke matrix
        viewMatrix.reset();
        stroke.matrix.invert(viewMatrix);
        stroke.path.transform(viewMatrix, tempPath);
        canvas.drawPath(tempPath, strokePaint);
    }

    /**
     * Returns camMat × inverse(strokeMatrix): points go through the inverse stroke matrix first,
     * then the camera. If strokeMatrix cannot be inverted, matrix0 stays identity and the result
     * equals camMat.
     */
    public Matrix concatInverse(Matrix camMat, Matrix strokeMatrix) {
        if (strokeMatrix == null || camMat == null) {
            return null;
        }
        Matrix matrix0 = new Matrix();
        strokeMatrix.invert(matrix0);
        Matrix matrix1 = new Matrix(camMat);
        matrix1.preConcat(matrix0);
        return matrix1;
    }

    // ==================== SET DATA ====================
    public void setStrokes(List<LayerItem> strokes, LayerItem pending) {
        // The existing list is cleared in place instead of being replaced. It is recreated when
        // applyToBitmap has set it to null.
        List<LayerItem> oldList = this.strokes;
        if (oldList != null) {
            oldList.clear();
        }
        if (strokes != null && !strokes.isEmpty()) {
            if (this.strokes == null) {
                this.strokes = new ArrayList<>();
            }
            this.strokes.addAll(strokes);
        }
        if (pending != null) {
            if (pendingStroke == null) {
                // An existing pendingStroke is reused through copyFrom; otherwise it is created by
                // pending.copy().
                pendingStroke = pending.copy();
            } else {
                pendingStroke.copyFrom(pending);
            }
        } else {
            pendingStroke = null;
        }
    }

    /** Hands out the strokes not yet committed: the list into layers, the one being drawn into pending. */
    public void collectLayerItems(List<LayerItem> layers, LayerItem pending) {
        if (strokes != null) {
            layers.addAll(strokes);
        }
        // Both objects must be non-null; otherwise the caller's pending is left as it was.
        if (pending != null && pendingStroke != null) {
            pending.copyFrom(pendingStroke);
        }
    }

    /** Takes back the bitmap last saved by saveBitmap. */
    public void restore() {
        // If nothing is cached under the key, for example because saveBitmap found no bitmap,
        // nothing changes. Otherwise reset drops the strokes and buffers made against the replaced
        // bitmap.
        Bitmap saved = ImageCache.getInstance().get(filterParams.cacheKey);
        if (saved != null) {
            bitmap = saved;
            reset();
        }
    }

    /**
     * Values go into an object owned by this layer, created on the first call, and then the filter
     * is rebuilt from it.
     */
    public void setColorSettings(ImageAdjustments cs) {
        if (colorSettings == null) {
            colorSettings = new ImageAdjustments();
        }
        colorSettings.copyFrom(cs);
        updateColorFilter();
    }

    public void updateColorFilter() {
        // Creating the entry here means getAlpha and draw's blend branch find one from
        // construction on.
        if (filterParams.cacheEntry == null) {
            filterParams.cacheEntry = new CacheEntry();
        }
        // Explicit colorSettings take priority over filterParams.adjustments. The constructor runs
        // before any colorSettings exist, so it uses filterParams.adjustments.
        if (colorSettings != null) {
            adjustFilter = ColorFilterBuilder.toColorFilter(colorSettings);
        } else if (filterParams.adjustments != null) {
            adjustFilter = ColorFilterBuilder.toColorFilter(filterParams.adjustments);
        } else {
            adjustFilter = null;
        }
    }

    @Override
    public ColorFilter getColorFilter() {
        return adjustFilter;
    }

    @Override
    public boolean isVisible() {
        return filterParams.visible;
    }

    public @Override
    void setVisible(boolean b) {
        filterParams.visible = b;
    }

    public @Override
    int getAlpha() {
        if (this.filterParams.cacheEntry != null) {
            // Opacity is a percentage. Example: 50 gives 50 × 255 / 100 = 127, because integer
            // division truncates.
            return this.filterParams.cacheEntry.opacity * 255 / 100;
        }
        return 255;
    }

    public @Override
    int getLayerType() {
        return 1;
    }

    public void reset() {
        if (strokes != null) {
            strokes.clear();
        }
        pendingStroke = null;
        clearBuffers();
    }

    public void prepareBuffers() {
        // Clears any CLEAR mode left on strokePaint by applyEraser, so paintToBuffer draws normal
        // coverage.
        strokePaint.setXfermode(null);
        if (bitmap == null) {
            return;
        }
        if (frameBuffer0 != null && frameBuffer1 != null && frameBuffer2 != null && frameBuffer3 != null) {
            return;
        }
        // All four are replaced whenever any one is missing. The ALPHA_8 copies match the bitmap's
        // size and keep only alpha.
        frameBuffer0 = bitmap.copy(Bitmap.Config.ALPHA_8, true);
        frameBuffer1 = bitmap.copy(Bitmap.Config.ALPHA_8, true);
        frameBuffer2 = bitmap.copy(Bitmap.Config.ALPHA_8, true);
        frameBuffer3 = bitmap.copy(Bitmap.Config.ALPHA_8, true);
    }

    public @Override
    int getWidth() {
        // Reports 0 when there is no bitmap.
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public @Override
    int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public @Override
    void release() {
        super.release();
        bitmap = null;
    }

    /**
     * Returns a live object. When filterParams.adjustments is used it is created if needed, and
     * edits change filterParams directly, but adjustFilter changes only when updateColorFilter
     * runs.
     */
    public ImageAdjustments getColorSettings() {
        if (colorSettings != null) {
            return colorSettings;
        }
        if (filterParams.adjustments == null) {
            filterParams.adjustments = new ImageAdjustments();
        }
        return filterParams.adjustments;
    }

    /**
     * Apply pending strokes to the bitmap (commits temporary strokes to permanent)
     *
     * @return true if strokes were applied, false if no pending strokes
     */
    public boolean applyPendingStrokes() {
        List<LayerItem> listEntity = this.strokes;
        // && binds tighter than ||, so a non-empty list or a pending stroke is enough.
        if (listEntity != null && !listEntity.isEmpty() || pendingStroke != null) {
            return applyToBitmap(this.strokes, pendingStroke);
        }
        return false;
    }

    private boolean applyToBitmap(final List<LayerItem> sList, final LayerItem pending) {
        // Drawing goes into a copy, so the old bitmap, possibly held by ImageCache, is left
        // unchanged.
        Bitmap updatedBitmap = this.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Without alpha the bitmap would be treated as opaque and cleared areas would not turn
        // transparent.
        if (!updatedBitmap.hasAlpha()) {
            updatedBitmap.setHasAlpha(true);
        }
        Canvas canvas = new Canvas(updatedBitmap);
        // Turns anti-aliasing and bitmap filtering on for every paint drawn on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Matrix camMatrix = getViewMatrix();
        Matrix invCam = new Matrix();
        camMatrix.invert(invCam);
        // drawTransformedStroke applies camera × inverse(stroke). The canvas's inverse camera
        // cancels the camera, leaving paths in the space mapped by the inverse stroke matrix, the
        // same space drawStrokeItem uses.
        canvas.setMatrix(invCam);
        if (sList != null) {
            for (LayerItem item : sList) {
                drawTransformedStroke(canvas, item);
            }
        }
        drawTransformedStroke(canvas, pending);
        canvas.concat(camMatrix);
        // Set to null rather than cleared; every reader of strokes checks for null.
        this.strokes = null;
        this.pendingStroke = null;
        this.bitmap = updatedBitmap;
        return true;
    }

    @Override
    public void draw(@NonNull Canvas canvas, int paintMode) {
        if (bitmap == null) {
            return;
        }
        int canvasW = canvas.getWidth();
        int canvasH = canvas.getHeight();
        // Saving a layer keeps the CLEAR strokes erasing only this bitmap, not what is already on
        // the canvas, until restoreToCount composites the layer. The cacheEntry blend mode and
        // opacity are applied only in the other branch.
        if (strokes != null && !strokes.isEmpty() || pendingStroke != null) {
            bitmapPaint.setColorFilter(null);
            int layerCount = canvas.saveLayer(0, 0, canvasW, canvasH, bitmapPaint, Canvas.ALL_SAVE_FLAG);
            canvas.save();
            bitmapPaint.setColorFilter(adjustFilter);
            bitmapPaint.setXfermode(null);
            Matrix cameraMatrix = getViewMatrix();
            canvas.drawBitmap(bitmap, cameraMatrix, bitmapPaint);
            canvas.restore();
            if (strokes != null) {
                for (LayerItem item : strokes) {
                    drawTransformedStroke(canvas, item);
                }
            }
            drawTransformedStroke(canvas, pendingStroke);
            canvas.restoreToCount(layerCount);
        } else {
            CacheEntry cacheEntry = filterParams.cacheEntry;
            if (cacheEntry != null) {
                // A null blend mode leaves layerXfermode null, giving normal compositing.
                if ((blendMode = cacheEntry.getBlendMode()) != null) {
                    layerXfermode = new PorterDuffXfermode(blendMode);
                } else {
                    layerXfermode = null;
                }
                int alpha = filterParams.cacheEntry.opacity * 255 / 100;
                bitmapPaint.setAlpha(alpha);
            } else {
                layerXfermode = null;
                bitmapPaint.setAlpha(255);
            }
            bitmapPaint.setXfermode(layerXfermode);
            bitmapPaint.setColorFilter(null);
            // The layer paint carries the opacity and blend mode, applied once when the layer is
            // composited. The alpha is then reset to 255 so the bitmap draw does not apply it a
            // second time.
            int layerCount = canvas.saveLayer(0, 0, canvasW, canvasH, bitmapPaint, Canvas.ALL_SAVE_FLAG);
            bitmapPaint.setAlpha(255);
            bitmapPaint.setColorFilter(adjustFilter);
            bitmapPaint.setXfermode(null);  // Ensure no xfermode for bitmap
            // Draw bitmap with camera matrix
            Matrix cameraMatrix = getViewMatrix();
            canvas.drawBitmap(bitmap, cameraMatrix, bitmapPaint);
            canvas.restoreToCount(layerCount);
        }
    }

    /**
     * Erase the last rendered stroke buffer from the bitmap
     *
     * @return true if successful, false if no buffer was rendered
     */
    public boolean applyEraser() {
        // This uses lastBitmap which contains the eraser mask
        if (lastBitmap == null) return false;
        // Draws the last buffer onto a copy with strokePaint in CLEAR mode, then swaps the copy
        // in.
        Bitmap modifiedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (!modifiedBitmap.hasAlpha()) {
            modifiedBitmap.setHasAlpha(true);
        }
        Canvas eraserCanvas = new Canvas(modifiedBitmap);
        if (clearXfermode == null) {
            clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        }
        // This is strokePaint itself, so CLEAR stays set on it until prepareBuffers or
        // drawTransformedStroke changes it.
        Paint tempPaint = strokePaint;
        tempPaint.setXfermode(clearXfermode);
        if (filterParams.flipped) {
            // Mirrors horizontally: x becomes width − x. Example: with width 100, x = 10 lands at
            // 90.
            Matrix flip = new Matrix();
            flip.setScale(-1f, 1f);
            flip.postTranslate(lastBitmap.getWidth(), 0);
            eraserCanvas.drawBitmap(lastBitmap, flip, tempPaint);
        } else {
            eraserCanvas.drawBitmap(lastBitmap, 0f, 0f, tempPaint);
        }
        this.bitmap = modifiedBitmap;
        // Drops the buffers so the same mask cannot be applied twice; another call returns false.
        clearBuffers();
        return true;
    }

    public final void drawTransformedStroke(Canvas canvas, LayerItem item) {
        if (item == null) {
            return;
        }
        PorterDuffXfermode mode = clearXfermode;
        // The CLEAR mode is put on strokePaint for this stroke, and the previous mode is restored after.
        if (mode == null) {
            mode = clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        }
        Xfermode previousMode = strokePaint.getXfermode();
        strokePaint.setXfermode(mode);
        // Apply mask type
        if (item.maskType == 0) {
            strokePaint.setMaskFilter(blurFilter);
        } else if (item.maskType == 1) {
            strokePaint.setMaskFilter(null);
        }
        // View matrix combined with the inverse of the stroke matrix
        Matrix strokeToView = concatInverse(getViewMatrix(), item.matrix);
        // The width is scaled by MSCALE_X of the combined matrix. Example: camera scale 2 and
        // stroke matrix scale 4 give 2 × 0.25 = 0.5, so width 10 draws at 5.
        strokeToView.getValues(matrixValues);
        // Scale stroke width
        float viewScale = matrixValues[Matrix.MSCALE_X];
        viewScale *= item.strokeWidth;
        strokePaint.setStrokeWidth(viewScale);
        // Draw path
        item.path.transform(strokeToView, tempPath);
        canvas.drawPath(tempPath, strokePaint);
        strokePaint.setXfermode(previousMode);
    }
}
