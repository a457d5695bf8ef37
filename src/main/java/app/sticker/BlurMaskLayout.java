/*
 * Hosts a mask view, a touch area and a crop overlay, and drives two flows over one source bitmap.
 * In the mask flow, computeMask sends originBitmap to MaskGenerator, and BlurCallback passes the
 * result to setRegMask. buildMask then turns it into a mask on a background thread, and
 * onMaskReady installs it on the UI thread and reports hasPickPixel to resultCallback. In the blur
 * flow, show, crop moves and resetAdjust call updateBlurPreview, which blurs the bitmap by
 * blurType and hands the result to the mask view 500 ms later. Bitmaps are recycled when the
 * layout leaves the window.
 */
package app.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import bolts.Task;

import com.solnotra.cameraaccts.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import photo.editor.effect.ui.adjust.model.AdjustBean;
import app.sticker.layer.history.BlurProcessor;
import app.core.module.edit.segment.mask.MaskGenerator;

/**
 * All state is held in public fields; buildMask reads width, height and originBitmap and sets
 * hasPickPixel from a background thread.
 */
public final class BlurMaskLayout extends FrameLayout {

    /**
     * Source for mask generation, blurring and clipping; setOriginBitmap replaces it only when a
     * different instance arrives.
     */
    public Bitmap originBitmap;

    /**
     * Copied from originBitmap in setOriginBitmap; buildMask sizes its pixel array and output from
     * them, and adjustCropRatio divides height by width.
     */
    public int width;
    public int height;

    /**
     * setOriginBitmap clears this when the same bitmap instance is passed again.
     */
    public boolean needRecut = true; //is need cut bitmap again，picture changed need recut
    /**
     * Set by buildMask when any mask pixel has alpha above 200, or by applyMask; onMaskReady and
     * BlurCallback pass it to resultCallback.
     */
    public boolean hasPickPixel = false; // flag of the mask bitmap，if pick picture

    public Function1<? super Boolean, Unit> resultCallback; //callback after the mask is computed

    /**
     * resetAdjust replaces this default with 13.
     */
    public int blurRadius = 10;
    /**
     * updateBlurPreview handles 0, 1, 101 and 102; any other value skips the preview.
     */
    public int blurType;

    public Bitmap maskBitmap; //mask bitmap，will be recycled when layout detached from window

    public MaskView maskView;
    public View touchView;
    public CropView cropView;

    public AdjustBean adjustBean; //user modify


    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        // Children must be inflated before the findViewById calls below, or those lookups find
        // nothing.
        FrameLayout.inflate(getContext(), R.layout.o3, this);

        maskView = (MaskView) this.findViewById(R.id.vh);

        View view = this.findViewById(R.id.b78);
        // The listener returns true for every action, so this view keeps receiving the whole
        // gesture.
        view.setOnTouchListener((View v, MotionEvent event) -> onMaskTouch(this, v, event));
        touchView = view;

        CropView cropView = (CropView) this.findViewById(R.id.ek);
        cropView.setOnMoveListener(() -> onCropMoved(this));
        this.cropView = cropView;
    }

    public final void reset() {
        adjustBean = null;

        MaskView maskView = this.maskView;
        if (maskView != null) {
            maskView.reset();
        }

        CropView cropView = this.cropView;
        if (cropView != null) {
            cropView.reset();
        }

        // 8 is View.GONE; the layout stays hidden until show().
        this.setVisibility(8);
    }

    public final void show() {
        this.setVisibility(0);
        // Deferred through the message queue, so the crop ratio is set after show() returns rather
        // than during it.
        this.post(() -> adjustCropRatio(this));
    }

    public final Bitmap getEditedBitmap() {
        MaskView maskView = this.maskView;
        return maskView == null ? null : maskView.getEditedBitmap();
    }

    /**
     * Created lazily with brightness 50, so this never returns null.
     */
    public final AdjustBean getAdjustBean() {
        AdjustBean bean = adjustBean;
        if (bean == null) {
            bean = new AdjustBean();
            bean.brightness = 50.0F;
            adjustBean = bean;
        }

        return bean;
    }

    /**
     * The overlay is hidden while brightness is applied and comes back after 500 ms; brightness is
     * truncated, e.g. 62.7 becomes 62.
     */
    public final void applyAdjustBean(AdjustBean bean) {

        adjustBean = bean;
        hideCropLayout();
        MaskView maskView = this.maskView;
        if (maskView != null) {
            maskView.setBrightness(((int) bean.brightness));
        }

        showCropLayoutDelayed();
    }

    /**
     * Returns early only when all four defaults already hold: brightness 50, ratio 1, blurType 1
     * and radius 13. Otherwise it writes them and renders a new preview.
     */
    public final void resetAdjust() {
        AdjustBean bean = getAdjustBean();
        if (bean != null && bean.brightness == 50.0f) {
            AdjustBean current = getAdjustBean();
            if ((current != null ? current.ratio : 0.0F) == 1.0F) {
                if (blurType == 1 && blurRadius == 13) {
                    return;
                }
            }
        }

        AdjustBean defaults = getAdjustBean();
        if (defaults != null) {
            defaults.brightness = 50.0F;
            defaults.ratio = 1.0F;
        }

        blurType = 1;
        blurRadius = 13;
        updateBlurPreview();
    }

    /**
     * The callback is stored first; when originBitmap is null no generation starts and the
     * callback is never invoked.
     */
    public final void computeMask(Function1<? super Boolean, Unit> callback) {

        resultCallback = callback;
        final Bitmap bitmap = originBitmap;
        if (bitmap != null) {
            MaskGenerator.Companion.generate(bitmap, new BlurCallback());
        }
    }

    private final void setRegMask(final Bitmap bitmap) {
        // buildMask runs on a bolts background thread; continueWith runs onMaskReady on the UI
        // thread even when that task faulted.
        Task.callInBackground(() -> buildMask(this, bitmap))
                .continueWith(task -> onMaskReady(this, task), Task.UI_THREAD_EXECUTOR);
    }

    public final void hideCropLayout() {
        View layout = cropView;
        if (layout != null) {
            layout.setVisibility(8);
        }
    }

    /**
     * Does nothing when the crop view, its work rect or originBitmap is missing.
     */
    public final void updateBlurPreview() {
        CropView cropView = this.cropView;
        if (cropView != null) {
            cropView.setBlurType(getBlurType());
            final Rect workRect = cropView.getWorkRect();
            if (workRect != null) {
                final Bitmap originBitmap = this.originBitmap;
                if (originBitmap != null) {
                    // Maps view coordinates to bitmap pixels. Example: a 2000-pixel-wide bitmap in
                    // a 500-wide work rect gives ratio 4, so a center at x=300 with rect left 50
                    // maps to (300-50)*4 = 1000.
                    final float ratio = (float) originBitmap.getWidth() * 1.0F / (float) workRect.width();
                    // Holder lets the delayed lambda read whichever bitmap the switch produced.
                    Ref.ObjectRef<Bitmap> finalBitmap = new Ref.ObjectRef<>();
                    switch (getBlurType()) {
                        case 0:
                            MaskView maskView = this.maskView;
                            if (maskView != null) {
                                // Type 0 leaves finalBitmap null, so the delayed applyBlurResult
                                // below does nothing.
                                MaskView.applyBlur$default(maskView, null, 0, 0, 6, null);
                            }
                            break;
                        case 1:
                            // Type 1 blurs the whole image with blurRadius.
                            finalBitmap.element = (BlurProcessor.blur(cropView.getContext(), originBitmap, blurRadius));
                            break;
                        case 101:
                            // Type 101 converts the crop center and radius to bitmap pixels, blurs
                            // the whole image, then combines original and blurred copies around
                            // that circle; the intermediate copy is recycled afterwards.
                            final float centerX = (cropView.getCenterX() - (float) workRect.left) * ratio;
                            final float centerY = (cropView.getCenterY() - (float) workRect.top) * ratio;
                            float radius = cropView.getRadius() * ratio;
                            final Bitmap blurred = BlurProcessor.blur(cropView.getContext(), originBitmap, this.getBlurRadius());
                            finalBitmap.element = (BlurProcessor.radialBlur(cropView.getContext(), originBitmap, blurred, radius, centerX, centerY));
                            blurred.recycle();
                            break;
                        case 102:
                            // Type 102 converts the line center and length to bitmap pixels and
                            // passes the crop angle to motionBlur, recycling the intermediate
                            // blurred copy afterwards.
                            final float lineX = (float) (cropView.getCenterX() - (float) workRect.left) * ratio;
                            final float lineY = (float) (cropView.getCenterY() - (float) workRect.top) * ratio;
                            final float lineLength = (float) cropView.getLineHeight() * ratio;
                            Bitmap tmpBitmap = BlurProcessor.blur(cropView.getContext(), originBitmap, blurRadius);
                            finalBitmap.element = (BlurProcessor.motionBlur(cropView.getContext(), originBitmap, tmpBitmap, lineLength, cropView.getAngle(), lineX, lineY));
                            tmpBitmap.recycle();
                            break;
                        default:
                            // Unknown types return before anything is posted.
                            return;
                    }

                    // The result reaches the mask view 500 ms later through the crop view's queue.
                    cropView.postDelayed(() -> {
                        applyBlurResult(finalBitmap, this);
                    }, 500L);
                }
            }
        }
    }

    /**
     * Pairs with hideCropLayout; the overlay reappears 500 ms after an update.
     */
    public final void showCropLayoutDelayed() {
        this.postDelayed(() -> {
            showCropLayout(this);
        }, 500L);
    }

    public final boolean getHasPickPixel() {
        return this.hasPickPixel;
    }

    public final void setHasPickPixel(boolean hasPickPixel) {
        this.hasPickPixel = hasPickPixel;
    }

    /**
     * Uses originBitmap itself as the mask and marks a pick; maskBitmap is left unchanged.
     */
    public final void applyMask() {
        final Bitmap bitmap = originBitmap;
        if (bitmap == null) {
            return;
        }
        hasPickPixel = true;

        MaskView maskView = this.maskView;
        if (maskView != null) {
            maskView.setMaskBitmap(bitmap);
        }

    }

    /**
     * A reference is nulled only after it is recycled here; a bitmap that was already recycled
     * keeps its reference.
     */
    public final void recycleBitmaps() {
        if (originBitmap != null) {
            Bitmap bitmap = originBitmap;
            if (!(bitmap != null ? bitmap.isRecycled() : false)) {
                originBitmap.recycle();
                originBitmap = null;
            }
        }

        if (maskBitmap != null) {
            Bitmap bitmap = maskBitmap;
            if (!(bitmap != null ? bitmap.isRecycled() : false)) {
                maskBitmap.recycle();
                maskBitmap = null;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this both bitmaps are unusable, so the layout needs a new origin bitmap before it
        // is used again.
        recycleBitmaps();
    }

    /**
     * The mask view always receives the bitmap. When it differs from the current origin it must be
     * non-null, since its size is read.
     */
    public final void setOriginBitmap(Bitmap bitmap) {
        MaskView maskView = this.maskView;
        if (maskView != null) {
            maskView.setBitmap(bitmap);
        }

        if (originBitmap != bitmap) {
            originBitmap = bitmap;
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            needRecut = false;
        }
    }

    public final boolean getNeedRecut() {
        return this.needRecut;
    }

    public final void setNeedRecut(boolean needRecut) {
        this.needRecut = needRecut;
    }

    public final int getBlurType() {
        return this.blurType;
    }

    public final void setBlurType(int blurType) {
        this.blurType = blurType;
    }

    public final int getBlurRadius() {
        return this.blurRadius;
    }

    public final void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }

    public BlurMaskLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
        // Inflating in the constructor means maskView, touchView and cropView are set before any
        // other method runs.
        initViews();
    }

    /**
     * Adapts MaskGenerator's three-argument callback; on success the bitmap goes to setRegMask, on
     * failure the callback gets hasPickPixel with no new mask.
     */
    private final class BlurCallback extends Lambda<Unit> implements Function3<Boolean, byte[], Bitmap, Unit> {

        BlurCallback() {
            super(3);
        }

        public final void onResult(boolean ok, byte[] result, Bitmap bitmap) {
            if (ok) {
                applyRegMask(BlurMaskLayout.this, bitmap);
            } else {
                Function1<? super Boolean, Unit> callback = getResultCallback(BlurMaskLayout.this);
                if (callback != null) {
                    callback.invoke(BlurMaskLayout.this.getHasPickPixel());
                }
            }

        }

        @Override
        public Unit invoke(Boolean ok, byte[] result, Bitmap bitmap) {
            onResult(ok, result, bitmap);
            return Unit.INSTANCE;
        }
    }


    public static final void applyRegMask(BlurMaskLayout layout, Bitmap bitmap) {

        layout.setRegMask(bitmap);
    }

    public static final void adjustCropRatio(BlurMaskLayout layout) {
        CropView cropView = layout.cropView;
        if (cropView != null) {
            // Height over width, e.g. 1080x1920 gives about 1.78; resetAdjust then renders a
            // preview unless the defaults already hold.
            float cropRatio = (float) layout.height * 1.0F / (float) layout.width;
            cropView.setCropRatio(cropRatio);
        }
        layout.resetAdjust();
    }

    public static final Unit onMaskReady(BlurMaskLayout layout, Task task) {
        // When buildMask failed the mask is left untouched, as in the generator failure path.
        if (!task.isFaulted()) {
            layout.maskBitmap = (Bitmap) task.getResult();

            MaskView maskView = layout.maskView;
            if (maskView != null) {
                Object result = task.getResult();
                maskView.setMaskBitmap(((Bitmap) result));
            }
        }

        Function1<? super Boolean, Unit> callback = layout.resultCallback;
        if (callback != null) {
            callback.invoke(layout.getHasPickPixel());
        }

        return Unit.INSTANCE;
    }

    // Turns the segmentation result into a red mask, keeping only pixels with alpha above 20,
    // and clips it to the origin bitmap's transparency when that bitmap has alpha.
    public static final Bitmap buildMask(BlurMaskLayout layout, Bitmap bitmap) {
        // Sized from the layout's stored dimensions; entries the segmentation bitmap does not
        // cover stay 0, which is fully transparent.
        int[] mask = new int[layout.width * layout.height];

        if (bitmap != null) {
            bitmap.getPixels(mask, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        int index = 0;
        int last = mask.length - 1;
        if (index <= last) {
            while (true) {
                int current = index++;

                int pixel = mask[current];
                int alpha = Color.alpha(pixel);
                // Any alpha above 200 sets the pick flag; this call runs on the background thread.
                if (alpha > 200) {
                    layout.setHasPickPixel(true);
                }
                // Alpha 128 becomes half-transparent red, and alpha 15 becomes fully transparent.
                if (alpha > 20) {
                    mask[current] = Color.argb(alpha, 255, 0, 0);
                } else {
                    mask[current] = Color.argb(0, 255, 0, 0);
                }

                // Stops after the last index; with zero width or height the loop is skipped.
                if (current == last) {
                    break;
                }
            }

        }
        Bitmap result = Bitmap.createBitmap(mask, layout.width, layout.height, Bitmap.Config.ARGB_8888);

        final Bitmap src = layout.originBitmap;
        if (src != null && src.hasAlpha()) {
            // DST_IN keeps the drawn origin pixels scaled by the mask's alpha, so the returned
            // bitmap holds the origin's colors rather than red.
            final Bitmap clipped = Bitmap.createBitmap(layout.width, layout.height, Bitmap.Config.ARGB_8888);
            if (clipped != null) {
                Paint paint = new Paint();
                Canvas canvas = new Canvas(clipped);
                canvas.drawBitmap(layout.originBitmap, 0.0F, 0.0F, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(result, 0.0F, 0.0F, paint);
                // The red mask is recycled once drawn; the clipped bitmap is returned in its
                // place.
                result.recycle();
                result = clipped;
            }
        }

        return result;
    }

    /**
     * Does nothing while the holder is null; otherwise it hides the overlay, applies the blur and
     * brings the overlay back after 500 ms.
     */
    public static final void applyBlurResult(Ref.ObjectRef<Bitmap> finalBitmap, BlurMaskLayout layout) {
        Bitmap bitmap = finalBitmap.element;
        if (bitmap != null) {
            layout.hideCropLayout();

            MaskView maskView = layout.maskView;

            if (maskView != null) {
                AdjustBean adjustBean = layout.getAdjustBean();
                // Brightness is truncated to an int, as in applyAdjustBean.
                int brightness = (int) (adjustBean != null ? adjustBean.brightness : 0.0F);
                int blurType = layout.getBlurType();
                maskView.applyBlur(bitmap, brightness, blurType);
            }

            layout.showCropLayoutDelayed();
        }
    }

    public static final boolean onMaskTouch(BlurMaskLayout layout, View v, MotionEvent event) {
        // Actions 0, 1 and 3 are ACTION_DOWN, ACTION_UP and ACTION_CANCEL; every action returns
        // true.
        switch (event.getAction()) {
            case 0:
                MaskView maskView = layout.maskView;
                if (maskView != null) {
                    maskView.touchDown();
                }
                return true;
            case 1:
            case 3:
                maskView = layout.maskView;
                if (maskView != null) {
                    maskView.touchUp();
                }

                return true;
            default:
                return true;
        }

    }

    public static final void showCropLayout(BlurMaskLayout layout) {
        View cropView = layout.cropView;
        if (cropView != null) {
            cropView.setVisibility(0);
        }
    }

    public static final void onCropMoved(BlurMaskLayout layout) {
        // Each crop move renders a full new preview, including blurring the whole bitmap.
        layout.updateBlurPreview();
    }

    public static final Function1<? super Boolean, Unit> getResultCallback(BlurMaskLayout layout) {
        return layout.resultCallback;
    }

}
