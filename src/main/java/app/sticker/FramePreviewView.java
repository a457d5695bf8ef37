/*
 * Turns a frame image and a center bitmap into one framed preview. setFrame records the frame and
 * runs splitFrame on a background task, which scales the frame image to the center, sizes the
 * preview and cuts eight tiles into pieces. On the next draw, onDraw fits dstRect to the view and
 * calls composePieces, which paints the tiles and center into frameBitmap and then frees the
 * tiles. Later draws reuse frameBitmap. setCenterBitmap clamps the center to screen-based limits
 * and splits the pending frame again.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import bolts.Task;

import java.util.ArrayList;
import java.util.Iterator;

import app.common.feature.ui.frame.model.data.AppConfig;
import app.common.feature.util.screen.DisplayUtils;

import kotlin.Unit;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

/**
 * Builds a framed preview: the frame image is cut into four corners and four edge tiles,
 * which are laid out around the center bitmap.
 */
public final class FramePreviewView extends View {

    /**
     * Upper bounds for the center bitmap, twice the screen size; wider or taller centers are
     * scaled down in setCenterBitmap.
     */
    public int maxWidth;
    public int maxHeight;

    /**
     * Lower bounds, a third of the screen; a center smaller than both is scaled up to minWidth.
     */
    public int minWidth;
    public int minHeight;

    /**
     * Size of the composed frame, set by splitFrame as center size plus scaled padding.
     */
    public int previewWidth;
    public int previewHeight;
    /**
     * Eight tiles in the order listed in splitFrame; composePieces reads them and empties the list
     * afterwards.
     */
    public ArrayList<Bitmap> pieces;
    public boolean loading;
    /**
     * Frame last given to setFrame; a split started for any other frame does nothing.
     */
    public AppConfig pendingFrame;

    public Bitmap centerBitmap;
    /**
     * Composed result; while set and both rects are non-empty, onDraw only redraws it.
     */
    public Bitmap frameBitmap;
    /**
     * Where the composition goes on the view; splitFrame empties it so the next draw refits it.
     */
    public final Rect dstRect;
    public final Rect srcRect;
    public final Paint paint;
    /**
     * DST_OVER paints only where the canvas is still transparent, so earlier draws stay on top.
     */
    public final PorterDuffXfermode xfermode;

    public FramePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pieces = new ArrayList<>(8);
        this.dstRect = new Rect();
        this.srcRect = new Rect();
        this.paint = new Paint();
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);

        initScreenSize();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // splitFrame holds the class's lock while it cuts, so a draw never reads half-made pieces.
        synchronized (FramePreviewView.class) {
            // Fast path: a finished composition is scaled from srcRect into dstRect.
            if (null != this.frameBitmap && !this.dstRect.isEmpty() && !this.srcRect.isEmpty()) {
                if (null != this.frameBitmap) {
                    canvas.drawBitmap(this.frameBitmap, this.srcRect, this.dstRect, null);
                }
                return;
            }

            // Nothing is drawn until a split has left all eight tiles in place.
            if (pieces.size() == 8
                    && !loading) {
                if (this.dstRect.isEmpty()) {
                    // fit the preview into the view, keeping its aspect ratio
                    final float ratio = 1.0f  * previewHeight / previewWidth;
                    final int height = this.getBottom() - this.getTop();
                    final int width = this.getRight() - this.getLeft();
                    final float currentRatio = 1.0f * height / width;
                    // Example: a 300x400 preview in a 600x600 view gives ratio 1.333 >= 1, so
                    // margin = (600 - 450) / 2 = 75 and dstRect is (75, 0, 525, 600).
                    if (currentRatio <= ratio) {
                        final int margin = (int) ((width - height / ratio) / 2);
                        this.dstRect.set(margin, 0, width - margin, height);
                    } else {
                        final int margin = (int) ((height - width * ratio) / 2);
                        this.dstRect.set(0, margin, width, height - margin);
                    }
                }
                // This builds frameBitmap and empties pieces, so later draws take the fast path.
                this.composePieces();
                if (null != this.frameBitmap) {
                    canvas.drawBitmap(this.frameBitmap, this.srcRect, this.dstRect, null);
                }
            }
        }
    }

    public final void initScreenSize() {
        final Point size = DisplayUtils.getScreenSize(getContext());
        if (null != size) {
            // For a 1080x1920 screen: max 2160x3840, min 360x640. If no size is returned, all four
            // stay at their previous values.
            this.maxWidth = size.x * 2;
            this.maxHeight = size.y * 2;
            this.minWidth = size.x * 1 / 3;
            this.minHeight = size.y * 1 / 3;
        }
    }

    public final void clear() {
        this.setVisibility(GONE);
        if (null != this.frameBitmap) {
            // The composed bitmap is recycled here, unlike releaseBitmap, which hands it out.
            this.frameBitmap.recycle();
        }
        this.frameBitmap = null;
        this.pendingFrame = null;
    }

    public final void setFrame(AppConfig frame) {
        // Setting the same frame again starts no new split.
        if (Intrinsics.areEqual(pendingFrame, frame)) {
            return;
        }
        // Dropped so the old composition is not drawn while the new split runs.
        frameBitmap = null;
        this.pendingFrame = frame;
        // A frame with id 1500000 only hides the view; no split starts.
        if (frame.getId() == 1500000) {
            this.setVisibility(GONE);
        } else {
            if (this.getVisibility() != VISIBLE) {
                this.setVisibility(VISIBLE);
            }
            // splitFrame runs off the UI thread and posts an invalidate when its tiles are ready.
            Task.callInBackground(()-> splitFrame(frame, this));
        }
    }

    public final Bitmap releaseBitmap() {
        setVisibility(GONE);
        // Clearing pendingFrame makes a split that has not yet made its check return early.
        this.pendingFrame = null;
        return this.frameBitmap;
    }

    public final void composePieces() {
        // Needs all eight tiles in pieces and a preview size from splitFrame.
        this.frameBitmap = Bitmap.createBitmap(this.previewWidth, this.previewHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(frameBitmap);
        final float width = previewWidth;
        final float height = previewHeight;

        // corners first; everything after is drawn behind what is already there (DST_OVER)
        canvas.drawBitmap(pieces.get(0), 0, 0, null);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(pieces.get(1), width - pieces.get(1).getWidth(), 0, paint);
        canvas.drawBitmap(pieces.get(3), 0, height - pieces.get(3).getHeight(), paint);
        canvas.drawBitmap(pieces.get(2), (width - pieces.get(2).getWidth()), height - pieces.get(2).getHeight(), paint);

        // Top and bottom edge tiles repeat across the gap between corners. Example: width 300,
        // corners 40 wide, tile 50 gives ceil(220 / 50) = 5 tiles. The last one ends at 290 but
        // lies under the right corner because of DST_OVER.
        final Iterator horizontal = RangesKt.until(0, (int) (float) Math.ceil((previewWidth - pieces.get(0).getWidth() - pieces.get(1).getWidth()) * 1.0f / pieces.get(5).getWidth())).iterator();
        while (horizontal.hasNext()) {
            final int index = ((IntIterator) horizontal).nextInt();
            canvas.drawBitmap(pieces.get(5), pieces.get(0).getWidth() + (pieces.get(5).getWidth() * index * 1.0f), 0, paint);
            canvas.drawBitmap(pieces.get(7), pieces.get(3).getWidth() + (pieces.get(7).getWidth() * index * 1.0f), height - pieces.get(7).getHeight(), paint);
        }
        // Left and right edge tiles repeat down from under the top corners the same way.
        final Iterator vertical = RangesKt.until(0, (int) (float) Math.ceil((previewHeight - pieces.get(0).getHeight() - pieces.get(3).getHeight()) * 1.0f / pieces.get(4).getHeight())).iterator();
        while (vertical.hasNext()) {
            final int index = ((IntIterator) vertical).nextInt();
            canvas.drawBitmap(pieces.get(4), 0, pieces.get(0).getHeight() + pieces.get(4).getHeight() * 1.0f * index, paint);
            canvas.drawBitmap(pieces.get(6), width - pieces.get(6).getWidth(), pieces.get(1).getHeight() + pieces.get(6).getHeight() * 1.0f * index, paint);
        }

        if (null != this.centerBitmap) {
            // The center starts past the left and top edge tiles. Drawn last with DST_OVER, it
            // shows only where the frame is transparent.
            canvas.drawBitmap(centerBitmap, pieces.get(4).getWidth() * 1.0f, pieces.get(5).getHeight() * 1.0f, paint);
        }

        for (Bitmap it : pieces) {
            it.recycle();
        }
        pieces.clear();
    }

    public final void setCenterBitmap(Bitmap bitmap) {
        if (!Intrinsics.areEqual(this.centerBitmap, bitmap)) {
            // Only the first matching branch applies, and each keeps the aspect ratio. Example: a
            // 3000x2000 center with maxWidth 2160 becomes 2160 x (2160*2000/3000) = 2160x1440.
            if (bitmap.getWidth() > this.maxWidth) {
                bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, maxWidth * bitmap.getHeight() / bitmap.getWidth(), false);
            } else if (bitmap.getHeight() > this.maxHeight) {
                bitmap = Bitmap.createScaledBitmap(bitmap, maxHeight * bitmap.getWidth() / bitmap.getHeight(), maxHeight, false);
            } else if (bitmap.getWidth() < this.minWidth && bitmap.getHeight() < this.minHeight) {
                bitmap = Bitmap.createScaledBitmap(bitmap, minWidth, minWidth * bitmap.getHeight() / bitmap.getWidth(), false);
            }
            this.centerBitmap = bitmap;
            this.frameBitmap = null;
            // A frame already set is split again around the new center.
            final AppConfig frame = this.pendingFrame;
            // Cleared first because setFrame returns early when given the frame it already holds.
            this.pendingFrame = null;
            if (null != frame) {
                setFrame(frame);
            }
        }
    }

    public static synchronized Unit splitFrame(AppConfig frame, FramePreviewView preview) {
        // A frame replaced meanwhile is left to the newer frame's split, and one set before any
        // center bitmap waits for setCenterBitmap to split it.
        if (frame != preview.pendingFrame || null == preview.centerBitmap) {
            return Unit.INSTANCE;
        }
        // The frame's loaded bitmap is used if present, otherwise the file at its path is decoded;
        // with neither, nothing is cut.
        Bitmap origin = frame.getBitmap();
        if (null == origin) {
            origin = BitmapFactory.decodeFile(frame.getPath());
        }
        if (null == origin) {
            return Unit.INSTANCE;
        }
        preview.loading = true;
        final Bitmap center = preview.centerBitmap;
        float scale = 1.0f;
        if (null != center) {
            final float min = (float) Math.min(center.getWidth(), center.getHeight());
            // The tiles are scaled so the frame image's width matches the center's shorter side.
            // Example: a 600x800 center and a 300-wide frame image give scale 2, so padding of 20,
            // 30, 20, 30 gives a 680x920 preview.
            scale = min * 1.0f / origin.getWidth();
            preview.previewWidth = (int) (center.getWidth() + frame.getPadding()[0]
                    * scale + frame.getPadding()[2] * scale);
            preview.previewHeight = (int) (center.getHeight() + frame.getPadding()[1]
                    * scale + frame.getPadding()[3] * scale);
            // srcRect covers the whole composition. Emptying dstRect makes onDraw refit it to the
            // new size.
            preview.srcRect.set(0, 0, preview.previewWidth, preview.previewHeight);
            preview.dstRect.setEmpty();
        }
        final Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // corners: lt rt rb lb, then edges: l t r b
        preview.pieces.clear();
        // Each tile is a rectangle of the unscaled image, given by the frame's cut, size and
        // padding values, and the matrix scales it as it is copied.
        preview.pieces.add(Bitmap.createBitmap(origin, 0, 0, frame.getCuts()[1], frame.getCuts()[0], matrix, false));
        preview.pieces.add(Bitmap.createBitmap(origin, frame.getCuts()[1] + frame.getSizes()[1], 0, origin.getWidth() - frame.getCuts()[1] - frame.getSizes()[1], frame.getCuts()[2], matrix, false));
        preview.pieces.add(Bitmap.createBitmap(origin, frame.getCuts()[3] + frame.getSizes()[3], frame.getCuts()[2] + frame.getSizes()[2], origin.getWidth() - frame.getCuts()[3] - frame.getSizes()[3], origin.getHeight() - frame.getCuts()[2] - frame.getSizes()[2], matrix, false));
        preview.pieces.add(Bitmap.createBitmap(origin, 0, frame.getCuts()[0] + frame.getSizes()[0], frame.getCuts()[3], origin.getHeight() - frame.getCuts()[0] - frame.getSizes()[0], matrix, false));

        preview.pieces.add(Bitmap.createBitmap(origin, 0, frame.getCuts()[0], frame.getPadding()[0], frame.getSizes()[0], matrix, false));
        preview.pieces.add(Bitmap.createBitmap(origin, frame.getCuts()[1], 0, frame.getSizes()[1], frame.getPadding()[1], matrix, false));
        preview.pieces.add(Bitmap.createBitmap(origin, origin.getWidth() - frame.getPadding()[2], frame.getCuts()[2], frame.getPadding()[2], frame.getSizes()[2], matrix, false));
        preview.pieces.add(Bitmap.createBitmap(origin, frame.getCuts()[3], origin.getHeight() - frame.getPadding()[3], frame.getSizes()[3], frame.getPadding()[3], matrix, false));
        origin.recycle();
        // The source is recycled and the frame's reference dropped, so a later split of this frame
        // decodes its file again.
        frame.setBitmap(null);
        preview.loading = false;
        // postInvalidate rather than invalidate, because this runs on the background task.
        preview.postInvalidate();
        return Unit.INSTANCE;
    }
}
