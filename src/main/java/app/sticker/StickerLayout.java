/*
 * Draws the editor picture through the layer view's image matrix, or with a centred fit while that
 * matrix is the identity, then the background layer and each visible layer from the layer view's
 * list. The layer view sits on top as a full-size child. The view reports changes through a
 * private Host, which either redraws or, for matrix moves, passes the new matrix to apply().
 * flattenBitmap repeats the same drawing at the picture's size by mapping view coordinates back
 * into picture pixels. The saved picture and the adjustment state live here, and reset() clears
 * them.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.camera.promotion.impl.data.model.ImageAdjustments;
import app.gl.model.Vertex;
import app.paint.brush.BaseImageDrawable;
import app.paint.brush.LayerGroup;
import app.paint.brush.MaskImageDrawable;
import app.render.callback.BitmapListener;
import app.ui.image.filter.gesture.touch.StickerHistory;
import app.ui.image.filter.mask.LayerItem;
import app.ui.image.filter.mask.LayerOperationListener;
import app.ui.image.filter.mask.LayerTransformListener;
import app.ui.image.filter.mask.sticker.Analytics;
import app.ui.image.filter.params.FilterParams;
import photo.editor.effect.ui.adjust.model.AdjustBean;

/**
 * The editor canvas's layer area: it draws the picture (with the brightness of its AdjustBean,
 * 50 leaving it as it is) and the layers, and holds the layer view (StickerView) on top, which
 * draws the handles and guides. As the layer view's host it applies each move the view reports.
 */
public class StickerLayout extends FrameLayout {
    private final StickerView stickerView;
    private final Paint picturePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix pictureMatrix = new Matrix();
    private final Paint backgroundPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * The picture drawn now; savedBitmap below is the one reset() restores.
     */
    private Bitmap bitmap;
    private Bitmap savedBitmap;
    private AdjustBean adjustBean;
    /**
     * When true, the brightness belongs to the selected sticker, so the picture is drawn without a
     * filter and adjustTarget returns the sticker's bitmap.
     */
    private boolean stickerAdjust;
    /**
     * Starts true; while it is false, apply() undoes any turn in a reported move.
     */
    private boolean rotateEnabled = true;

    public StickerLayout(Context context) {
        this(context, null);
    }

    public StickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips its own onDraw unless this flag is cleared; without it neither the
        // picture nor the layers would be drawn.
        setWillNotDraw(false);
        stickerView = new StickerView(context, null);
        // One Host serves as both the data helper and the layer listener, so every change the view
        // reports ends up here.
        Host host = new Host();
        stickerView.setGLDataHelper(host);
        stickerView.setOnLayerListener(host);
        // Added full size, so the view's handles and guides draw after this onDraw, over the
        // picture and the layers.
        addView(stickerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public StickerView getStickerView() {
        return stickerView;
    }

    /** save keeps the picture as the one reset() goes back to. */
    public void setBitmap(Bitmap bitmap, boolean save) {
        this.bitmap = bitmap;
        // The first picture is always kept, so reset() has something to return to even if no call
        // passes save.
        if (save || savedBitmap == null) {
            savedBitmap = bitmap;
        }
        stickerView.setBgImageBitmap(bitmap);
        invalidate();
    }

    public void setAdjustBean(AdjustBean adjustBean) {
        this.adjustBean = adjustBean;
        invalidate();
    }

    /** Whether the adjustments go to the selected sticker; cb gets the picture they work on. */
    public void setStickerAdjust(boolean isSticker, BitmapListener cb) {
        stickerAdjust = isSticker;
        if (cb != null) {
            cb.onBitmap(adjustTarget());
        }
    }

    /** Drops the adjustments; cb gets the picture they worked on, as it is. */
    public void resetAdjust(boolean isStickerAdjust, BitmapListener cb) {
        adjustBean = null;
        stickerAdjust = isStickerAdjust;
        invalidate();
        if (cb != null) {
            cb.onBitmap(adjustTarget());
        }
    }

    /**
     * Returns the selected layer's bitmap only when sticker adjustment is on and a selected layer
     * has a bitmap; otherwise it returns the picture, which is null before any setBitmap.
     */
    private Bitmap adjustTarget() {
        BaseImageDrawable sticker = stickerView.getHandingLayer();
        if (stickerAdjust && sticker != null && sticker.getBitmap() != null) {
            return sticker.getBitmap();
        }
        return bitmap;
    }

    public LayerGroup getHandingGroupLayer() {
        BaseImageDrawable layer = stickerView.getHandingGroupLayer();
        // Null when the selected layer is not a LayerGroup, including when nothing is selected.
        return layer instanceof LayerGroup ? (LayerGroup) layer : null;
    }

    public void setBorder(boolean border) {
        stickerView.setBorder(border);
    }

    public void setIcons(boolean visible) {
        stickerView.setIcons(visible);
    }

    public void setBringToFrontCurrentSticker(BaseImageDrawable layer) {
        stickerView.moveLayerToTop(layer);
        invalidate();
    }

    public void setLayerOperationListener(LayerOperationListener listener) {
        stickerView.setOperationListener(listener);
    }

    public void setZoomable(boolean zoomable) {
        stickerView.setZoomable(zoomable);
    }

    /** Without rotation a move keeps each layer's angle. */
    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    public void addSticker(BaseImageDrawable layer) {
        stickerView.addLayerToEnd(layer);
        stickerView.selectLayer(layer);
        invalidate();
    }

    public void removeLayer(BaseImageDrawable layer) {
        stickerView.removeLayer(layer);
        invalidate();
    }

    public void clearStickers() {
        stickerView.resetView();
        invalidate();
    }

    public void selectLayer(BaseImageDrawable layer) {
        stickerView.selectLayer(layer);
    }

    /** Selects the layer and shows its handles. */
    public void focusLayer(BaseImageDrawable layer) {
        stickerView.selectLayer(layer);
        stickerView.setIcons(true);
    }

    public void setHandlingLayer(BaseImageDrawable layer) {
        stickerView.selectItem(layer);
    }

    public void deselectAll() {
        stickerView.clearSelection();
    }

    public void clearSelection() {
        stickerView.clearSelection();
    }

    public void resetLayers() {
        stickerView.resetLayers();
    }

    /** Mode 0 edits the layers; another mode hands the canvas to a tool, on the given layer. */
    public void setEditMode(int mode, BaseImageDrawable layer) {
        // Only mode 0 lets touches reach the layer view; the given layer is made the handled one
        // in every mode.
        stickerView.setTouchEnabled(mode == 0);
        stickerView.selectItem(layer);
    }

    /** Places the layer of that id so that its corners (top-left, top-right, bottom-right, bottom-left) sit on the points. */
    public void setLayerIcons(int layerId, Vertex[] icons) {
        if (icons == null || icons.length == 0) {
            return;
        }
        // Only the first layer with a matching id is placed, since the loop returns after it;
        // nothing happens when no id matches.
        for (BaseImageDrawable layer : stickerView.getLayersList()) {
            if (layer.getLayerId() != layerId) {
                continue;
            }
            // Points past four are ignored. With setPolyToPoly, one pair only moves the top-left
            // corner, two pairs also scale and rotate, three give an affine fit and four give a
            // perspective fit.
            int n = Math.min(4, icons.length);
            float w = layer.getWidth();
            float h = layer.getHeight();
            // The corners are in the layer's own size, so the matrix maps the unmoved layer onto
            // the points. For a 100 by 50 layer, icons (10,10), (110,10), (110,60), (10,60) shift
            // it by 10 each way.
            float[] corners = {0, 0, w, 0, w, h, 0, h};
            float[] points = new float[n * 2];
            for (int i = 0; i < n; i++) {
                points[2 * i] = icons[i].getX();
                points[2 * i + 1] = icons[i].getY();
            }
            layer.getMatrix().setPolyToPoly(corners, 0, points, 0, n);
            // The layer view is told of the new matrix so its handles follow the layer.
            stickerView.updateLayer(layer);
            invalidate();
            return;
        }
    }

    /** Back to the saved picture, no layers, no selection, no adjustments. */
    public void reset() {
        stickerView.resetView();
        adjustBean = null;
        stickerAdjust = false;
        // setBitmap with save false puts the saved picture back without making it the saved one
        // again; when that picture is already shown, nothing is reloaded.
        if (savedBitmap != null && savedBitmap != bitmap) {
            setBitmap(savedBitmap, false);
        }
        invalidate();
    }

    /** The picture with the layers drawn in, at the picture's size. */
    public Bitmap flattenBitmap() {
        if (bitmap == null) {
            return null;
        }
        // The output has the picture's pixel size, whatever the view's size.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The picture is drawn at the origin, unscaled, with the same brightness filter it has on
        // screen.
        canvas.drawBitmap(bitmap, 0, 0, adjustedPaint());
        Matrix toPicture = new Matrix();
        // The layers and background are placed in view coordinates, so the inverse of the picture
        // matrix maps them into picture pixels. For a 1000 by 500 picture fitted into a 500 by 500
        // view (scale 0.5, 125 down), view point (250,250) lands at (500,250). If the matrix has
        // no inverse, they are drawn unmapped.
        if (picture().invert(toPicture)) {
            canvas.concat(toPicture);
        }
        drawBackground(canvas);
        // The loop walks a copy of the list, so a change to the layer view's list during drawing
        // does not disturb it; hidden layers are left out.
        for (BaseImageDrawable layer : new ArrayList<>(stickerView.getLayersList())) {
            if (layer.isVisible()) {
                layer.draw(canvas, 0);
            }
        }
        return out;
    }

    /** The background layer (a cutout's chosen background) fills the canvas under the layers. */
    private void drawBackground(Canvas canvas) {
        BaseImageDrawable background = stickerView.getBackgroundLayerMask();
        Bitmap back = background == null ? null : background.getBitmap();
        // Skipped before layout, when the view has no width to fill.
        if (back != null && getWidth() > 0) {
            // Taking the larger of the two ratios makes the background cover the view and crops
            // the overflow evenly. A 500 by 500 background in a 1000 by 800 view scales by 2 to
            // 1000 by 1000 and shifts up by 100.
            float scale = Math.max(getWidth() / (float) back.getWidth(), getHeight() / (float) back.getHeight());
            Matrix fill = new Matrix();
            fill.setScale(scale, scale);
            fill.postTranslate((getWidth() - back.getWidth() * scale) / 2, (getHeight() - back.getHeight() * scale) / 2);
            canvas.drawBitmap(back, fill, backgroundPaint);
        }
    }

    private Matrix picture() {
        pictureMatrix.set(stickerView.getImageMatrix());
        // An identity matrix is treated as a picture not yet placed by the layer view, so the
        // picture is fitted whole and centred. This needs a picture and a laid-out view.
        if (pictureMatrix.isIdentity() && bitmap != null && getWidth() > 0 && getHeight() > 0) {
            pictureMatrix.setRectToRect(new android.graphics.RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new android.graphics.RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        return pictureMatrix;
    }

    private Paint adjustedPaint() {
        // The paint is reused, so a filter left from earlier must be cleared when there are no
        // adjustments or they belong to the sticker.
        if (adjustBean == null || stickerAdjust) {
            picturePaint.setColorFilter(null);
        } else {
            // Brightness 50 gives an offset of 0, 0 gives -255 and 100 gives +255. For 75 the
            // offset is 127.5, added to red, green and blue, while alpha is kept.
            float offset = (adjustBean.brightness - 50f) * 255f / 50f;
            ColorMatrix brightness = new ColorMatrix(new float[]{
                    1, 0, 0, 0, offset,
                    0, 1, 0, 0, offset,
                    0, 0, 1, 0, offset,
                    0, 0, 0, 1, 0});
            picturePaint.setColorFilter(new ColorMatrixColorFilter(brightness));
        }
        return picturePaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // The picture is drawn first, so the background and the layers cover it.
            canvas.drawBitmap(bitmap, picture(), adjustedPaint());
        }
        drawBackground(canvas);
        for (BaseImageDrawable layer : new ArrayList<>(stickerView.getLayersList())) {
            if (layer.isVisible()) {
                layer.draw(canvas, 0);
            }
        }
    }

    /** Applies a layer's new matrix, keeping its angle while rotation is off. */
    private void apply(BaseImageDrawable item, Matrix matrix) {
        if (item == null || matrix == null) {
            return;
        }
        // The angle is read before the new matrix replaces the old one, so the turn of this move
        // can be measured.
        float before = item.getRotation(item.getMatrix());
        item.getMatrix().set(matrix);
        if (!rotateEnabled) {
            // An angle of 10 before and 40 after gives a turn of 30. Rotating back by -30 about
            // the layer's centre restores 10 while keeping the move and the scale.
            float turned = item.getRotation(item.getMatrix()) - before;
            android.graphics.PointF c = item.getCenter();
            item.getMatrix().postRotate(-turned, c.x, c.y);
        }
        invalidate();
    }

    /** The layer view's host: it keeps no records of its own and draws from the view's list. */
    private final class Host implements StickerHistory, LayerTransformListener {
        /**
         * Each of these callbacks either redraws or does nothing. The record callbacks with empty
         * bodies keep no history, because the layers are drawn from the view's own list.
         */
        @Override public void requestInit() { invalidate(); }
        @Override public void setBackgroundBitmap(Bitmap b, FilterParams element, boolean transparent) { invalidate(); }
        @Override public void setBackgroundLayerElement(FilterParams element, Bitmap b, boolean transparent) { invalidate(); }
        @Override public void setBackgroundLayerMask(MaskImageDrawable mask) { invalidate(); }
        @Override public void setBackgroundEditRendererBean(ImageAdjustments bean) { invalidate(); }
        @Override public void setEditRendererBean(ImageAdjustments bean) { invalidate(); }
        @Override public void setApplyTemplateFlag(boolean flag) { }
        @Override public void add(BaseImageDrawable item) { invalidate(); }
        @Override public void addSticker(Analytics factory, MaskImageDrawable sticker) { invalidate(); }
        @Override public void onItemAdded(BaseImageDrawable item, int index) { invalidate(); }
        @Override public void onItemInserted(BaseImageDrawable item, int index) { invalidate(); }
        @Override public void recordAdd(BaseImageDrawable item) { }
        @Override public void recordInsert(BaseImageDrawable item, int index) { invalidate(); }
        @Override public void recordSwap(int from, int to) { invalidate(); }
        @Override public void swapLayers(int from, int to) { invalidate(); }
        @Override public void record(BaseImageDrawable item) { }
        @Override public void record(BaseImageDrawable item, int index) { }
        @Override public void record(BaseImageDrawable item, LayerItem pending, List<LayerItem> strokes) { }
        @Override public void recordOrder(BaseImageDrawable item, LayerItem pending, List<LayerItem> strokes) { invalidate(); }
        @Override public void drawItem(BaseImageDrawable item, LayerItem stroke, Paint paint, Point end, int eraserType, int penType) { invalidate(); }
        @Override public void onAnimationUpdate(BaseImageDrawable item, LayerItem pending, List<LayerItem> strokes, Point touch, Point anchor, int count) { invalidate(); }
        @Override public void onChanged() { invalidate(); }
        @Override public void onComplete() { invalidate(); }
        @Override public void clearLayers() { invalidate(); }

        /**
         * All four callbacks that carry a matrix go through apply(), so the rotation lock holds
         * whichever one the view calls.
         */
        @Override public void onTransformChanged(BaseImageDrawable item, Matrix matrix) { apply(item, matrix); }
        @Override public void onLayerTransformed(BaseImageDrawable item, Matrix matrix) { apply(item, matrix); }
        @Override public void onTransform(BaseImageDrawable item, Matrix matrix) { apply(item, matrix); }
        @Override public void onTransform() { invalidate(); }
        @Override public void onItemChanged(BaseImageDrawable item, Matrix matrix) { apply(item, matrix); }
        @Override public void onItemChanged(BaseImageDrawable item, int index) { invalidate(); }
        @Override public void onItemMoved(BaseImageDrawable item, int index) { invalidate(); }
        @Override public void onItemRemoved(BaseImageDrawable item, int index) { invalidate(); }
        @Override public void onIndexChanged(BaseImageDrawable item, int index) { invalidate(); }
        @Override public void onMaskRemoved(BaseImageDrawable mask, int ownerIndex) { invalidate(); }
    }
}
