/*
 * Sizes and places its bitmap itself. refresh rebuilds the inherited matrix from the crop area, or
 * from the target when there is none, and every setter of the bitmap or an area calls it. draw
 * applies that matrix, the mirror for mode 4 and the sticker's alpha. The options given to
 * attachChecker are held as passed; OptionsHistory grows only through record.
 */
package photo.editor.core.ui.sticker.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.ui.image.filter.effect.sticker.option.StickerOptions;
import app.ui.image.filter.mask.sticker.BitmapSticker;
import app.ui.image.filter.params.FilterParams;

/**
 * The one image sticker of the layer canvas (a watermark or a signature): a bitmap placed in the
 * lower right of the picture, a quarter of its width, shown mirrored in draw mode 4.
 */
public class ImageSticker extends BitmapSticker {
    public Bitmap bitmap;
    public boolean selectable = true;
    /**
     * Only mode 4 changes drawing; the default 5 draws the bitmap unmirrored.
     */
    public int drawMode = 5;
    public RectF target;
    public RectF cropArea;
    public StickerOptions options;
    public boolean selectDirectly;
    private final OptionsHistory history = new OptionsHistory();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    /** The options the sticker was given, oldest first. */
    public static class OptionsHistory {
        public final List<StickerOptions> entries = new ArrayList<>();

        public void record(StickerOptions options) {
            entries.add(options);
        }
    }

    public ImageSticker(FilterParams params, Bitmap bitmap) {
        setFilterParams(params);
        this.bitmap = bitmap;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        refresh();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void attachChecker(StickerOptions options, boolean selectDirectly) {
        this.options = options;
        this.selectDirectly = selectDirectly;
    }

    public OptionsHistory getHistory() {
        return history;
    }

    public void setTarget(RectF target) {
        // Copied, so later changes to the caller's rect do not move the sticker.
        this.target = target == null ? null : new RectF(target);
        refresh();
    }

    public void setCropArea(RectF cropArea) {
        this.cropArea = cropArea == null ? null : new RectF(cropArea);
        refresh();
    }

    /** Places the sticker again in the lower right of the crop area, or of the picture. */
    public void refresh() {
        // An empty crop area counts as none.
        RectF area = cropArea != null && !cropArea.isEmpty() ? cropArea : target;
        // A zero width would divide by zero, so nothing is placed and the matrix keeps its old
        // value.
        if (area == null || area.isEmpty() || getWidth() == 0) {
            return;
        }
        // Example: a 1200-wide area and an 800x400 bitmap give 1200/4/800 = 0.375, a 300x150
        // sticker whose lower right corner sits on the area's lower right corner.
        float scale = area.width() / 4f / getWidth();
        matrix.setScale(scale, scale);
        matrix.postTranslate(area.right - getWidth() * scale, area.bottom - getHeight() * scale);
    }

    public void reset() {
        matrix.reset();
        refresh();
    }

    /**
     * Unlocks the inherited locked flag, makes the sticker selectable again and places it afresh.
     */
    public void resetState() {
        locked = false;
        selectable = true;
        reset();
    }

    @Override
    public void draw(@NonNull Canvas canvas, int paintMode) {
        // Drawing a recycled bitmap throws, so it is skipped just like a hidden sticker.
        if (bitmap == null || bitmap.isRecycled() || isHidden()) {
            return;
        }
        canvas.save();
        canvas.concat(getMatrix());
        if (drawMode == 4) {
            // Mirrored about the bitmap's own centre after the matrix, so the sticker flips in
            // place.
            canvas.scale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
        }
        paint.setAlpha(getAlpha());
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
        canvas.restore();
    }

    @Override
    public int getLayerType() {
        return 4;
    }
}
