/*
 * Composes two bitmaps, the source layer's picture and sourceBitmap, on offscreen canvas layers
 * using Porter-Duff modes. draw sets the paint's blend mode and alpha from the filter's cache
 * entry. It then calls drawMasked in mode 0, which keeps sourceBitmap's colours inside the
 * picture's shape, or drawLayered otherwise, which keeps the picture's colours inside
 * sourceBitmap's shape. startBlur makes a blurred copy of sourceBitmap on a background task, and
 * the layered paths lay it over the picture only while hasEffect is false and the copy exists.
 * Colour matrices, cache entries, setBitmap and any filter seen by drawWithMode set hasEffect, and
 * nothing in this class sets it back to false.
 */
package app.paint.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import androidx.annotation.NonNull;

import bolts.Task;

import app.camera.promotion.impl.data.model.ImageAdjustments;
import app.core.image.image.image.color.ColorFilterBuilder;
import app.ui.image.filter.mask.KeyGenerator;
import app.ui.image.filter.mask.BlurWorker;
import app.sticker.layer.history.ImageCache;
import app.ui.image.filter.params.FilterParams;
import app.ui.image.filter.layer.blend.model.CacheEntry;

public class MaskImageDrawable extends BaseImageDrawable {
    /**
     * Always drawn with this drawable's own matrix, while the picture from source uses the source
     * layer's matrix.
     */
    public Bitmap sourceBitmap; // Original bitmap
    public Paint paint;
    /**
     * Created lazily on first use and reused across draws; blendMode is rebuilt by draw from the
     * cache entry each time.
     */
    public PorterDuffXfermode blendMode, dstInMode, srcInMode, dstOutMode, srcMode;
    public BrushLayer source;
    /**
     * Picture that drawSource prefers over the source's own bitmap; setBitmap replaces it, and
     * setNeedsRebuild(true) clears it so getBitmap fetches it from source again.
     */
    public Bitmap cachedBitmap = null;
    /**
     * Written only by the background task in startBlur; null while a blur is pending or when
     * startBlur skips blurring.
     */
    public Bitmap blurredBitmap;
    public ImageListener listener;
    public ColorMatrixColorFilter colorFilter;
    /**
     * Latest worker started by startBlur, read and written under this object's monitor; a finished
     * worker publishes its result only if it is still this one.
     */
    public BlurWorker blurTask;

    public interface ImageListener {
        public void onComplete();
    }

    public ImageAdjustments colorMatrix;
    public int shadowColor = Color.parseColor("#8f000000");
    /**
     * Once true, drawLayered and drawWithMode skip the blur overlay and startBlur stops blurring.
     */
    public boolean hasEffect = false;
    /**
     * startBlur blurs only in mode 1; draw uses masked drawing for 0 and layered drawing for any
     * other value.
     */
    public int renderMode = 1;

    /**
     * source must be non-null because its filterParams and bitmap are read here; the new drawable
     * takes the source's pendingCallback value and starts with the source's current bitmap as its
     * cached picture.
     */
    public MaskImageDrawable(BrushLayer source, FilterParams view, Bitmap sourceBitmap) {
        filterParams = view;
        if (view != null) {
            view.brightness = 7;
        }
        filterParams.pendingCallback = source.filterParams.pendingCallback;

        this.source = source;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.sourceBitmap = sourceBitmap;
        this.cachedBitmap = source.getBitmap();
    }

    @Override
    public String toString() {
        return super.toString();

    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.cachedBitmap = bitmap;
        this.hasEffect = true;
    }

    @Override
    public Bitmap getBitmap() {
        if (cachedBitmap == null) {
            if (source != null) {
                this.cachedBitmap = source.getBitmap();
            }
        }
        return this.cachedBitmap;
    }

    /**
     * Restarts the blur so blurredBitmap follows the new bitmap; startBlur drops the old copy
     * first.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        startBlur();
    }

    public int getRenderMode() {
        return renderMode;
    }

    /**
     * The matrix goes through a fresh Matrix so moving one drawable does not move the other;
     * hasEffect, the colour matrix, the listener and the blur are not carried over.
     */
    public MaskImageDrawable copy() {
        MaskImageDrawable copy = new MaskImageDrawable(source, this.filterParams.copy(), this.sourceBitmap);
        copy.filterParams.pendingCallback = filterParams.pendingCallback;

        // Copy transformation matrix
        Matrix currentMatrix = new Matrix(getMatrix());
        copy.pendingCallback = this.pendingCallback;
        copy.pollState = this.pollState;

        copy.setMatrix(currentMatrix);
        copy.renderMode = this.renderMode;
        return copy;
    }

    public BaseImageDrawable getSource() {
        return source;
    }

    /** Moves the picture under the mask along with the mask. */
    public void updateBounds() {
        if (source != null) {
            source.setMatrix(getMatrix());
        }
    }

    /** Drops the cached composite so the next draw takes the source's bitmap again. */
    public void setNeedsRebuild(boolean rebuild) {
        if (rebuild) {
            cachedBitmap = null;
        }
    }


    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }


    /**
     * Separate path that ignores the cache entry's blend mode and the colour filter: the paint is
     * reset to opaque with no filter or xfermode before the outer layer is saved.
     */
    public void drawWithMode(@NonNull Canvas canvas, int renderMode) {

        if (sourceBitmap == null) {
            return;
        }

        // Any effect on the layer disables the blurred overlay
        if ((filterParams.cacheEntry != null && filterParams.cacheEntry.effectType != 0) ||
                filterParams.curves != null ||
                filterParams.colorMatrix != null ||
                filterParams.pollState != null ||
                filterParams.view != null) {

            // Setting this also makes later startBlur calls skip blurring.
            hasEffect = true;
        }


        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Reset paint
        paint.setAlpha(255);
        paint.setColorFilter(null);
        paint.setXfermode(null);

        int saveCount = canvas.saveLayer(0, 0, width, height, paint, Canvas.ALL_SAVE_FLAG);

        if (renderMode == 2) {

            // Mode 2: the shadow colour covers the layer, then the nested layers remove the region
            // where the picture lies inside sourceBitmap, leaving shadow everywhere else.
            canvas.drawColor(shadowColor);

            if (dstOutMode == null) {
                dstOutMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
            }
            paint.setXfermode(dstOutMode);
            // The layer is saved while the paint holds DST_OUT, so its contents are subtracted
            // from the shadow when it is restored.
            int saveCount1 = canvas.saveLayer(0, 0, width, height, paint, Canvas.ALL_SAVE_FLAG);
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            paint.setXfermode(null);

            // sourceBitmap forms the shape that the picture drawn in the next layer is clipped to.
            canvas.drawBitmap(sourceBitmap, getMatrix(), paint);

            if (srcMode == null) {
                srcMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
            }

            // Apply SRC_IN to clip to the drawn bitmap
            if (srcInMode == null) {
                srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
            }
            paint.setXfermode(srcInMode);
            // On restore with SRC_IN, the picture drawn in this layer survives only where
            // sourceBitmap has alpha.
            int saveCount2 = canvas.saveLayer(0, 0, width, height, paint, Canvas.ALL_SAVE_FLAG);
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            paint.setXfermode(null);

            // Draw source layer
            drawSource(canvas, paint);

            // Restore canvas layers
            canvas.restoreToCount(saveCount2);
            // Restore order matters: the inner SRC_IN clip must finish before DST_OUT subtracts
            // the clipped picture from the shadow.
            canvas.restoreToCount(saveCount1);
            canvas.restoreToCount(saveCount);
        } else if (!hasEffect && renderMode != 2 && blurredBitmap != null) {

            // Without effects, the picture is drawn and then replaced by the blurred copy inside
            // the picture's shape; pixels of the picture outside the blur's alpha become
            // transparent.
            int saveCount1 = canvas.saveLayer(0, 0, width, height, paint, Canvas.ALL_SAVE_FLAG);

            // Clear filter and layer
            paint.setColorFilter(null);
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);

            if (srcMode == null) {
                srcMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
            }
            // SRC writes the picture into the cleared layer without blending.
            paint.setXfermode(srcMode);

            drawSource(canvas, paint);


            if (srcInMode == null) {
                srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
            }
            paint.setXfermode(srcInMode);
            int saveCount2 = canvas.saveLayer(0, 0, width, height, paint, Canvas.ALL_SAVE_FLAG);
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            paint.setXfermode(null);
            // Uses the same matrix as sourceBitmap, so the blur lines up with the bitmap it was
            // made from.
            canvas.drawBitmap(blurredBitmap, getMatrix(), paint);

            // Restore canvas layers
            canvas.restoreToCount(saveCount2);
            canvas.restoreToCount(saveCount1);
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * Uses the cached picture if present, otherwise the source's current bitmap, in both cases
     * with the source layer's matrix; draws nothing when source is null or neither bitmap exists.
     */
    public final void drawSource(Canvas canvas, Paint paint) {
        if (source != null) {
            Matrix sourceMatrix = source.getMatrix();
            if (cachedBitmap != null) {
                canvas.drawBitmap(cachedBitmap, sourceMatrix, paint);
            } else if (source.getBitmap() != null) {
                canvas.drawBitmap(source.getBitmap(), sourceMatrix, paint);
            }
        }
    }

    /**
     * An already computed blurredBitmap is kept but no longer drawn.
     */
    public void invalidateEffect() {
        this.hasEffect = true;
    }

    @Override
    public ColorFilter getColorFilter() {
        return this.colorFilter;
    }

    public final void drawLayered(Canvas canvas, int renderMode) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // The shadow goes straight onto the canvas before any layer, so the composite below is
        // drawn over it.
        if (renderMode == 2) {
            canvas.drawColor(shadowColor);
        }

        paint.setColorFilter(colorFilter);
        // The layer is saved while the paint holds the colour filter plus the blend mode and alpha
        // set by draw, so all three apply to the whole composite when it is restored.
        int count = canvas.saveLayer(0, 0, width, height, paint, Canvas.ALL_SAVE_FLAG);

        // The opacity now lives on the layer; drawing inside at full alpha keeps it from being
        // applied twice.
        paint.setAlpha(255);
        canvas.drawColor(0xFFFFFFFF, PorterDuff.Mode.CLEAR);

        if (srcMode == null)
            srcMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);


        paint.setColorFilter(null);
        // SRC replaces the blend mode so the picture is written into the layer unblended.
        paint.setXfermode(srcMode);
        drawSource(canvas, paint);

        if (dstInMode == null)
            dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        paint.setXfermode(dstInMode);
        // On restore with DST_IN, the picture underneath keeps only the pixels where sourceBitmap
        // has alpha.
        int alphaSave = canvas.saveLayer(0, 0, width, height, paint, Canvas.ALL_SAVE_FLAG);
        paint.setXfermode(null);
        Matrix drawMatrix = getMatrix();
        canvas.drawBitmap(sourceBitmap, drawMatrix, paint);
        canvas.restoreToCount(alphaSave);
        // Restoring applies the colour filter, blend mode and opacity and composes the masked
        // picture onto the canvas.
        canvas.restoreToCount(count);

        // The overlay gets its own layer with the colour filter but at full alpha and with no
        // blend mode, because the xfermode was cleared and alpha reset earlier.
        if (!hasEffect && renderMode != 2 && blurredBitmap != null) {
            paint.setColorFilter(colorFilter);


            int count2 = canvas.saveLayer(0, 0, width, height, paint, Canvas.ALL_SAVE_FLAG);
            paint.setColorFilter(null);
            canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

            if (srcMode == null) {
                srcMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
            }
            paint.setXfermode(srcMode);
            drawSource(canvas, paint);

            if (srcInMode == null) {
                srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
            }
            // SRC_IN keeps the blurred pixels only inside the picture's shape and replaces the
            // picture there.
            paint.setXfermode(srcInMode);
            int saveCount2 = canvas.saveLayer(0, 0, width, height, paint, Canvas.ALL_SAVE_FLAG);
            paint.setXfermode(null);

            Matrix drawMatrix1 = getMatrix();
            canvas.drawBitmap(blurredBitmap, drawMatrix1, paint);
            canvas.restoreToCount(saveCount2);
            canvas.restoreToCount(count2);
        }


    }


    /**
     * Reports 0 while sourceBitmap is null, for example after release.
     */
    @Override
    public int getWidth() {
        return sourceBitmap == null
                ? 0
                : sourceBitmap.getWidth();
    }

    @Override
    public void release() {
        super.release();
        // With the bitmap gone, draw and drawWithMode return early and getWidth and getHeight
        // report 0.
        sourceBitmap = null;
    }

    /**
     * Stores the cached picture in the shared ImageCache under a fresh KeyGenerator key and
     * records that key in pendingCallback; with no cached picture nothing is stored or changed.
     */
    public void saveToCache() {
        if (cachedBitmap != null) {
            filterParams.pendingCallback = String.valueOf(KeyGenerator.nextId());

            ImageCache.getInstance().put(filterParams.pendingCallback, cachedBitmap);
        }
    }

    /**
     * Prefers the drawable's own matrix, otherwise returns the filter params' matrix, creating it
     * on first call; edits to the returned object reach the paint only after updateColorFilter.
     */
    public ImageAdjustments getColorMatrix() {
        if (colorMatrix != null) {
            return colorMatrix;
        }

        if (filterParams.colorMatrix == null) {
            this.filterParams.colorMatrix = new ImageAdjustments();
        }

        return this.filterParams.colorMatrix;
    }

    public final void startBlur() {


        // Cleared at once so drawing skips the overlay until a new blur is published.
        blurredBitmap = null;

        // Blurs only in render mode 1 with no effect; otherwise blurredBitmap stays null.
        if (renderMode == 1 && !hasEffect) {
            Task.callInBackground(() -> {

                BlurWorker worker;
                // The previous worker is cancelled and the new one recorded under the monitor, so
                // only the latest call's result can be accepted.
                synchronized (MaskImageDrawable.this) {
                    if (blurTask != null) {
                        blurTask.cancel();
                    }
                    worker = blurTask = new BlurWorker(10);
                }

                // Read once into a local so a concurrent setSourceBitmap or release cannot swap
                // the bitmap in the middle of the task.
                Bitmap bitmap = sourceBitmap;
                if (bitmap != null) {

                    // Apply blur effect to source bitmap
                    worker.setBitmap(bitmap);
                    Bitmap tmp = worker.getBitmap();
                    synchronized (MaskImageDrawable.this) {
                        // Publishes only when blurring produced a bitmap and no newer startBlur
                        // has replaced this worker.
                        if (tmp != null && blurTask == worker) {
                            blurredBitmap = tmp;
                        }
                    }
                    worker.release();
                }
                return null;
            }).continueWith(co -> {
                // Runs on the UI thread after the background step whether or not a blur was
                // published, and also after a failure, since continueWith runs for any outcome.
                if (listener != null) {
                    listener.onComplete();
                }
                return null;
            }, Task.UI_THREAD_EXECUTOR);
        } else {
            blurredBitmap = null;
        }
    }

    /**
     * Re-running startBlur blurs again for mode 1 and drops the blurred copy for any other mode.
     */
    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        startBlur();
    }

    @Override
    public void draw(@NonNull Canvas canvas, int renderMode) {

        if (sourceBitmap == null) {
            return;
        }

        if (filterParams.cacheEntry != null) {
            porterDuffMode = filterParams.cacheEntry.getBlendMode();

            if (porterDuffMode != null) {
                blendMode = new PorterDuffXfermode(porterDuffMode);
            } else {
                blendMode = null;
            }
            // The entry's opacity is a percentage scaled to 0..255 with integer division: 50 gives
            // 50 * 255 / 100 = 127.
            paint.setAlpha((filterParams.cacheEntry.opacity * 255) / 100);
            hasEffect = true;
        } else {
            blendMode = null;
            paint.setAlpha(255);
        }
        paint.setXfermode(blendMode);

        // The masked or layered choice uses the field, while the parameter only reaches
        // drawLayered for its shadow and overlay checks.
        if (getRenderMode() == 0) {
            drawMasked(canvas);
        } else {
            drawLayered(canvas, renderMode);
        }

    }

    /**
     * The drawable's own matrix wins over the filter params' one and either sets hasEffect; with
     * neither, the filter is cleared but hasEffect is left unchanged.
     */
    public void updateColorFilter() {
        if (colorMatrix != null) {
            this.colorFilter = ColorFilterBuilder.toColorFilter(colorMatrix);
            this.hasEffect = true;
        } else if (filterParams.colorMatrix != null) {
            this.colorFilter = ColorFilterBuilder.toColorFilter(filterParams.colorMatrix);
            this.hasEffect = true;
        } else {
            this.colorFilter = null;
        }
    }


    public final void drawMasked(Canvas canvas) {

        // Get canvas dimensions
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Set up paint with color filter
        paint.setColorFilter(this.colorFilter);

        // Save canvas state before creating mask
        int count = canvas.saveLayer(0, 0, width, height, paint, Canvas.ALL_SAVE_FLAG);

        // Reset paint for mask drawing
        paint.setAlpha(255);
        // The layer already carries the colour filter, blend mode and alpha of the paint used to
        // save it, so the paint is reset before drawing inside.
        paint.setColorFilter(null);
        canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR); // Clear the layer

        // Draw source layer to create the mask
        if (srcMode == null) {
            srcMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        }
        paint.setXfermode(srcMode);
        // The picture becomes the shape that sourceBitmap is clipped to; this path never draws the
        // blur overlay.
        drawSource(canvas, paint);

        // Apply SRC_IN to retain only the source shape
        if (srcInMode == null) {
            srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        }
        paint.setXfermode(srcInMode);
        // On restore with SRC_IN, sourceBitmap's pixels are kept only where the picture has alpha.
        int maskSave = canvas.saveLayer(0, 0, width, height, paint, Canvas.ALL_SAVE_FLAG);

        // Reset xfermode to draw the bitmap
        paint.setXfermode(null);
        Matrix matrix = getMatrix();
        canvas.drawBitmap(sourceBitmap, matrix, paint);

        // Restore canvas layers
        canvas.restoreToCount(maskSave);
        canvas.restoreToCount(count);
    }

    /**
     * Stores sourceBitmap in the shared ImageCache under a fresh key, records it in brushKey, and
     * does nothing while sourceBitmap is null.
     */
    public void cacheSourceBitmap() {
        if (sourceBitmap != null) {

            this.filterParams.brushKey = String.valueOf(KeyGenerator.nextId());
            ImageCache.getInstance().put(this.filterParams.brushKey, sourceBitmap);
        }
    }

    public void setListener(ImageListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the values into the drawable's own matrix, creating it on first call, then rebuilds
     * the filter; from then on this matrix takes precedence over the filter params' one.
     */
    public void setColorMatrix(ImageAdjustments matrix) {
        if (this.colorMatrix == null) {
            this.colorMatrix = new ImageAdjustments();
        }
        this.colorMatrix.copyFrom(matrix);

        updateColorFilter();
    }

    /**
     * Reads the shared paint, so after any draw call returns it is 255: each drawing path resets
     * the alpha that draw set from the cache entry.
     */
    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }

    @Override
    public int getHeight() {
        return this.sourceBitmap == null
                ? 0
                : this.sourceBitmap.getHeight();
    }

    @Override
    public int getLayerType() {
        return 4;
    }
}
