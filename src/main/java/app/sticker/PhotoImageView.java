package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.InputStream;

import app.cache.ui.BitmapSource;
import app.photo.utils.PhotoUtils;

/**
 * The photo of an editor page, fitted and centred in the view; the page lays its stickers over it
 * as children. capture() draws them into the photo, at the photo's size.
 */
public class PhotoImageView extends FrameLayout {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private Bitmap photo;

    public PhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** Decodes the photo, turned upright; an unreadable photo leaves the view empty. */
    public void setImage(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapSource.decode(in);
            photo = bitmap == null ? null
                    : BitmapSource.rotate(bitmap, PhotoUtils.getRotationAmount(getContext(), uri), 0f, 0f, true);
        } catch (IOException e) {
            photo = null;
        }
        invalidate();
    }

    /** Shows the given picture in place of the photo. */
    public void setImage(Bitmap bitmap) {
        photo = bitmap;
        invalidate();
    }

    /** Draws the photo through the filter (null: as it is). */
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
        invalidate();
    }

    /** The photo at its own size, with the children drawn over it where they lie on it. */
    public Bitmap capture() {
        Bitmap bitmap = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(photo, 0, 0, paint);
        // the stickers lie on the view, over the photo as drawPhoto fits it
        Matrix viewToPhoto = new Matrix();
        if (fit().invert(viewToPhoto)) {
            canvas.concat(viewToPhoto);
            dispatchDraw(canvas);
        }
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawPhoto(canvas);
    }

    private void drawPhoto(Canvas canvas) {
        if (photo == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        canvas.drawBitmap(photo, fit(), paint);
    }

    /** The photo fitted and centred in the view. */
    private Matrix fit() {
        matrix.setRectToRect(new RectF(0, 0, photo.getWidth(), photo.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        return matrix;
    }
}
