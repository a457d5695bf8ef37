package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The portrait blur's picture: the photo with its background swapped for a blurred copy
 * (brightened or darkened, 50 leaves it as it is) and the person, cut out by the mask, kept sharp
 * in front. While a finger is down it shows the untouched photo to compare.
 */
public class MaskView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix drawMatrix = new Matrix();
    private Bitmap bitmap;
    private Bitmap maskBitmap;
    private Bitmap blurBitmap;
    private Bitmap editedBitmap;
    private int brightness = 50;
    private int blurType;
    private boolean comparing;

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        refresh();
    }

    public void setMaskBitmap(Bitmap mask) {
        this.maskBitmap = mask;
        refresh();
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
        refresh();
    }

    /** A null blur shows the photo as it is. */
    public void applyBlur(Bitmap blurred, int brightness, int blurType) {
        this.blurBitmap = blurred;
        this.brightness = brightness;
        this.blurType = blurType;
        refresh();
    }

    // Kotlin default arguments: bit 2 keeps the brightness at 50, bit 4 the blur type at 0.
    public static void applyBlur$default(MaskView view, Bitmap blurred, int brightness, int blurType, int mask, Object marker) {
        view.applyBlur(blurred, (mask & 2) != 0 ? 50 : brightness, (mask & 4) != 0 ? 0 : blurType);
    }

    public int getBlurType() {
        return blurType;
    }

    /** The photo with the blur applied, at the photo's size; null before a photo is set. */
    public Bitmap getEditedBitmap() {
        return editedBitmap;
    }

    public void reset() {
        blurBitmap = null;
        maskBitmap = null;
        brightness = 50;
        blurType = 0;
        refresh();
    }

    public void touchDown() {
        comparing = true;
        invalidate();
    }

    public void touchUp() {
        comparing = false;
        invalidate();
    }

    private void refresh() {
        editedBitmap = compose();
        invalidate();
    }

    private Bitmap compose() {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Rect bounds = new Rect(0, 0, width, height);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (blurBitmap == null || blurBitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0f, 0f, null);
            return result;
        }
        Paint background = new Paint(Paint.FILTER_BITMAP_FLAG);
        float offset = (brightness - 50) * 2f;
        ColorMatrix matrix = new ColorMatrix(new float[]{
                1, 0, 0, 0, offset, 0, 1, 0, 0, offset, 0, 0, 1, 0, offset, 0, 0, 0, 1, 0});
        background.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(blurBitmap, null, bounds, background);
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            Bitmap person = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // a photo without alpha (a JPEG) is copied as opaque: the cut-away parts must show through
            person.setHasAlpha(true);
            Paint cut = new Paint(Paint.FILTER_BITMAP_FLAG);
            cut.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            new Canvas(person).drawBitmap(maskBitmap, null, bounds, cut);
            canvas.drawBitmap(person, 0f, 0f, null);
            person.recycle();
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap shown = comparing || editedBitmap == null ? bitmap : editedBitmap;
        if (shown == null || shown.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        drawMatrix.setRectToRect(new RectF(0, 0, shown.getWidth(), shown.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(shown, drawMatrix, paint);
    }
}
