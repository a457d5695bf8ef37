/*
 * A FrameLayout that inflates an editing screen and forwards the host screen's calls to its child
 * views: a sticker layout, a fixed-ratio crop view, a freestyle crop view, a portrait cut-out
 * view, frame and spiral views, a brush overlay and a hand-drawing view created on demand. The
 * background bitmap is the shared state. setBackgroundBitmap stores it and pushes it into the
 * sticker layout, and results from cropping, flattening and hand-drawing come back through
 * setBitmap to replace it. Modes switch by visibility: entering freestyle crop or hand-drawing
 * hides the sticker layout, and applyCrop, showStickerLayout or handleBackPress shows it again.
 * graffitiView stays null until initGraffiti or enterHandWriteMode runs.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.solnotra.cameraaccts.R;

import java.util.List;

import app.base.nav.analytics.AbstractRequest;
import app.core.bridge.nav.config.EditConfig;
import app.ui.image.filter.anim.AbstractAnimationListener;
import app.paint.brush.BaseImageDrawable;
import app.paint.brush.LayerGroup;
import app.render.callback.BitmapListener;
import app.ui.image.filter.lookup.AdSlot;
import app.ui.image.filter.lookup.StringLookup;
import app.ui.image.filter.mask.LayerOperationListener;
import app.ui.image.filter.params.FilterParams;
import photo.editor.effect.ui.adjust.model.AdjustBean;
import app.gl.model.Vertex;

public class PhotoEditView extends FrameLayout {


    /**
     * Looked up in initViews, which the constructor calls, so it is set before any other method
     * runs; most methods use it without a null check.
     */
    public StickerLayout stickerLayout;
    public CropView      cropView;
    public FreestyleCropView freestyleCropView;
    /**
     * The current base image. It feeds freestyle cropping, fixed-ratio cropping, frames, spiral,
     * hand-drawing and cut-out export, and setBackgroundBitmap replaces it.
     */
    public Bitmap backgroundBitmap;
    /**
     * Created on first use in initGraffiti, which reads its onComplete flag to decide whether
     * drawing may go outside the image.
     */
    public EditConfig editConfig;
    public FrameLayout container;
    /**
     * Receives progress that transformListener forwards from the freestyle crop view; it stays
     * null until setAdjustListener is called.
     */
    public AbstractRequest.Companion adjustListener;

    /**
     * hasPixel comes either from portraitEditView.getHasPickPixel() or from the result of an
     * asynchronous computeMask.
     */
    public interface OnFinishListener {
        void onFinish(boolean hasPixel);
    }

    /**
     * Called from the preview button's touch listener: onDown on ACTION_DOWN and onUp on
     * ACTION_UP.
     */
    public interface OnPreviewTouchListener {
        void onUp();
        void onDown();
    }

    public OnPreviewTouchListener previewListener;

    /**
     * Not part of the inflated layout; initGraffiti builds it and adds it to container, so it is
     * null before then.
     */
    public AdSlot      graffitiView;
    public View        goodsList;
    public MessageOverlay recutView;
    public BlurMaskLayout portraitEditView;
    public View        previewButton;
    public FramePreviewView  frameEditView;
    /**
     * Built lazily by getAdjustBean and set back to null by resetAdjust, so the next getAdjustBean
     * call starts from a fresh instance.
     */
    public AdjustBean adjustBean;
    public BrushView brushView;
    public SpiralImageView spiralEditView;

    public PhotoEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * A bean created here stays local to this view; only setAdjustBean also passes the bean on to
     * the sticker layout.
     */
    public AdjustBean getAdjustBean() {
        if (adjustBean == null) {
            adjustBean = new AdjustBean();
        }
        return adjustBean;
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    /**
     * Returns null when there is no sticker layout, otherwise the group layer it is currently
     * handling.
     */
    public LayerGroup getCurrentSelectSticker() {
        if (stickerLayout != null) {
            return stickerLayout.getHandingGroupLayer();
        }
        return null;
    }

    public FramePreviewView getFrameEditView() {
        return frameEditView;
    }

    public BlurMaskLayout getPortraitEditView() {
        return portraitEditView;
    }

    public SpiralImageView getSpiralEditView() {
        return spiralEditView;
    }

    public StickerLayout getStickerLayout() {
        return stickerLayout;
    }

    /**
     * Relies on initViews having set stickerLayout; there is no null guard.
     */
    public List<BaseImageDrawable> getStickerList() {
        return getStickerLayout().getStickerView().getLayersList();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setAdjustBean(AdjustBean adjustBean) {
        this.adjustBean = adjustBean;
        stickerLayout.setAdjustBean(adjustBean);
    }

    /**
     * Always passes save=false to the sticker layout; callers that need save=true use
     * setBackgroundBitmap directly.
     */
    public void setBitmap(Bitmap bitmap) {
        setBackgroundBitmap(bitmap, false);
    }

    /**
     * The same flag switches both the border and the control icons.
     */
    public void setBorder(boolean isBorder) {
        if (stickerLayout != null) {
            stickerLayout.setBorder(isBorder);
            stickerLayout.setIcons(isBorder);
        }
    }

    public void setBringToFrontCurrentSticker(BaseImageDrawable layer) {
        this.stickerLayout.setBringToFrontCurrentSticker(layer);
    }


    public void setCropType(CropView.AspectRatio cropType) {
        cropView.setCrop(cropType);
    }

    public void setGraffitiViewPen(Bitmap texture) {
        graffitiView.setPen(AdSlot.Pen.HAND);
        graffitiView.setPaintSize(45.f);
        graffitiView.setColor(texture);
    }

    public void setOnPreviewListener(OnPreviewTouchListener previewListener) {
        this.previewListener = previewListener;
    }

    public void setOnStickerOperationListener(LayerOperationListener listener) {
        stickerLayout.setLayerOperationListener(listener);
    }

    /**
     * The brush overlay gets half the pen size using integer division, so a size of 45 gives the
     * brush 22.
     */
    public void setPenSize(int size) {
        graffitiView.setPaintSize(size);
        brushView.setSize(size / 2);
    }

    public void setPreviewBtnVisibility(int visibility) {
        previewButton.setVisibility(visibility);
    }

    public void setZoomable(boolean zoomable) {
        stickerLayout.setZoomable(zoomable);
    }

    public void clearStickers() {
        stickerLayout.clearStickers();
    }

    public void resetAdjust(boolean isStickerAdjust, BitmapListener cb) {
        adjustBean = null;
        stickerLayout.resetAdjust(isStickerAdjust, cb);
    }

    /**
     * Set to true by enterHandWriteMode and cleared by handleBackPress.
     */
    public boolean isBusy = false;
    public boolean isBusy() {
        return isBusy;
    }

    /**
     * Fades the brush overlay from opaque to transparent over 300 ms, then sets it to GONE when
     * the animation ends so it also drops out of layout.
     */
    public void fadeOutBrushView() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.f, 0.f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setAnimationListener(new AbstractAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                brushView.setVisibility(GONE);
            }
        });
        brushView.startAnimation(alphaAnimation);
    }

    public void resetFreestyleCrop() {
        freestyleCropView.reset();
    }

    public void clearGraffiti() {
        if (graffitiView != null) {
            graffitiView.clear();
        }
    }

    public ImageView toolButton;

    /**
     * Does nothing until enterHandWriteMode has stored a tool button. A disabled button is dimmed
     * to alpha 0.3 as well as made unclickable.
     */
    public final void setToolEnabled(boolean enabled) {
        if (toolButton == null) {
            return;
        }
        if (enabled) {
            toolButton.setEnabled(true);
            toolButton.setAlpha(1.f);
        } else {
            toolButton.setEnabled(false);
            toolButton.setAlpha(0.3f);
        }
    }

    public ImageView cancelButton;

    public final void setCancelEnabled(boolean enabled) {
        if (cancelButton == null) {
            return;
        }
        if (enabled) {
            cancelButton.setEnabled(true);
            cancelButton.setAlpha(1.f);
        } else {
            cancelButton.setEnabled(false);
            cancelButton.setAlpha(0.3f);
        }
    }

    public void addSticker(BaseImageDrawable image) {
        stickerLayout.addSticker(image);
    }

    /**
     * Clears the handled layer, sets edit mode 1, hands the current background to the freestyle
     * crop view and routes its progress through transformListener. The sticker layout becomes
     * INVISIBLE, which keeps its layout space. This mode ends with applyCrop, or with
     * showStickerLayout to leave without the result.
     */
    public void startFreestyleCrop() {
        stickerLayout.setHandlingLayer(null);
        stickerLayout.setEditMode(1, null);
        freestyleCropView.setVisibility(VISIBLE);
        freestyleCropView.setBitmap(backgroundBitmap);
        freestyleCropView.setTransformImageListener(transformListener);
        freestyleCropView.setFreestyleCropMode(1);
        stickerLayout.setVisibility(INVISIBLE);
    }

    /**
     * Returns false and changes nothing when there are no stickers. Otherwise the stickers are
     * merged into a new background, and the layer list is cleared so the merged stickers do not
     * stay as separate layers.
     */
    public boolean flattenStickers() {
        if (stickerLayout.getStickerView().getStickerCount() == 0) {
            return false;
        }
        setBitmap(stickerLayout.flattenBitmap());
        stickerLayout.clearStickers();
        return true;
    }

    public void showBrushView() {
        brushView.setVisibility(VISIBLE);
    }

    public void setGraffitiTexture(Bitmap texture) {
        graffitiView.setColor(texture);
    }

    public void resetStickerLayout() {
        this.stickerLayout.reset();
    }

    /**
     * A null bitmap is ignored, so the previous background stays. A real bitmap also hides
     * goodsList.
     */
    public void setBackgroundBitmap(Bitmap bitmap, boolean save) {
        if (bitmap == null) return;
        backgroundBitmap = bitmap;
        stickerLayout.setBitmap(bitmap, save);
        goodsList.setVisibility(View.GONE);
    }

    /**
     * Leaves freestyle crop without taking its cropped bitmap; applyCrop does the same steps but
     * first keeps the result.
     */
    public void showStickerLayout() {
        freestyleCropView.setVisibility(GONE);
        stickerLayout.setVisibility(VISIBLE);
        freestyleCropView.finish();
    }

    public void hideCropView() {
        cropView.setVisibility(GONE);
        cropView.reset();
    }

    /**
     * The crop view reports its result through setBitmap, so the cropped image becomes the new
     * background. Unlike freestyle crop, the sticker layout stays visible here.
     */
    public void startCropping() {
        stickerLayout.setHandlingLayer(null);
        stickerLayout.setEditMode(1, null);
        cropView.setVisibility(VISIBLE);
        cropView.startCrop(this::setBitmap, backgroundBitmap);
    }

    public void commitGraffiti() {
        if (graffitiView != null) {
            graffitiView.commit();
        }
    }

    public void setStickerAdjust(boolean isSticker, BitmapListener cb) {
        stickerLayout.setStickerAdjust(isSticker, cb);
    }

    public void selectSticker(BaseImageDrawable layer) {
        stickerLayout.selectLayer(layer);
    }

    public void removeSticker(BaseImageDrawable layer) {
        stickerLayout.removeLayer(layer);
    }


    public void setCropScale(float scale) {
        freestyleCropView.setScale(scale);
    }

    public void applyFrame() {
        frameEditView.setCenterBitmap(backgroundBitmap);
    }

    /**
     * If getCroppedBitmap returns null, setBackgroundBitmap ignores it and the old background
     * stays, but the crop view is still closed.
     */
    public void applyCrop() {
        setBitmap(freestyleCropView.getCroppedBitmap());
        freestyleCropView.setVisibility(GONE);
        stickerLayout.setVisibility(VISIBLE);
        freestyleCropView.finish();
    }

    public void applySpiral(boolean hasGaussian) {
        spiralEditView.setBitmap(backgroundBitmap, hasGaussian);
    }



    /**
     * The text layer is created through the sticker view's background layer element. Only its text
     * is set here, and the caller gets the layer back to configure further.
     */
    public FilterParams addTextSticker(String text) {
        FilterParams textSticker = stickerLayout.getStickerView().getBackgroundLayerElement().createTextLayer();
        textSticker.text = text;
        return textSticker;
    }

    /**
     * Hides and releases the fixed-ratio crop view, then resets the sticker layers and requests a
     * redraw.
     */
    public void resetCrop() {
        cropView.setVisibility(GONE);
        cropView.release();
        stickerLayout.resetLayers();
        stickerLayout.invalidate();
    }

    public void deselectStickers() {
        stickerLayout.deselectAll();
    }

    /**
     * Returns without calling cb if either the recut view or the portrait view is missing. There
     * are three paths. A forced cut-out applies the mask and reports the current flag right away.
     * A pending recut shows a message, computes the mask asynchronously, hides the message and
     * reports the computed flag. Otherwise the current flag is reported right away.
     */
    public void exportBitmap(boolean forcedCutOut, OnFinishListener cb) {
        if (recutView == null || portraitEditView == null) return;
        portraitEditView.setOriginBitmap(backgroundBitmap);
        if (forcedCutOut) {
            portraitEditView.applyMask();
            if (cb != null) {
                cb.onFinish(portraitEditView.getHasPickPixel());
            }
            return;
        }
        if (portraitEditView.getNeedRecut()) {
            recutView.showMessage(R.string.agh);
            // The callback runs after computing finishes, so the message is hidden there instead
            // of right after this call. recutView is checked again inside the callback.
            portraitEditView.computeMask(hasPickPixel -> {
                if (recutView != null) {
                    recutView.hide();
                }
                if (cb != null) {
                    cb.onFinish(hasPickPixel);
                }
                return null;
            });
        } else {
            if (cb != null) {
                cb.onFinish(portraitEditView.getHasPickPixel());
            }
        }
    }

    public void setAdjustListener(AbstractRequest.Companion adjustListener) {
        this.adjustListener = adjustListener;
    }

    public void cancelCrop() {
        freestyleCropView.cancel();
    }

    /**
     * Needs graffitiView to exist. It returns true when in cut-out mode with a drawing: the
     * drawing becomes the background and the sticker layout returns. In every other case it closes
     * the drawing view and returns false.
     */
    public boolean handleBackPress(boolean isCutOut){
        isBusy = false;
        if (isCutOut && graffitiView.hasDrawing()) {
            setBitmap(graffitiView.getBitmap());
            stickerLayout.setVisibility(VISIBLE);
            graffitiView.setVisibility(GONE);
        } else {
            stickerLayout.setVisibility(VISIBLE);
            // Hiding is posted to the view's message queue, so it takes effect after close() and
            // the current call have returned.
            graffitiView.post(()->graffitiView.setVisibility(GONE));
            graffitiView.close();
            return false;
        }
        return true;
    }

    public void setLayerIcons(int layerId, Vertex[] icons) {
        this.stickerLayout.setLayerIcons(layerId, icons);
    }

    public void updateFreestyleCrop() {
        freestyleCropView.update();
    }

    public void clearLayerSelection() {
        stickerLayout.clearSelection();
    }

    /**
     * Inflates the layout and looks up the child views by id. The sticker layout starts with zoom,
     * rotation and touch turned off.
     */
    public final void initViews(Context context, @Nullable AttributeSet attrs) {
        inflate(context, R.layout.nr, this);
        stickerLayout = findViewById(R.id.ar6);
        cropView = findViewById(R.id.l_);
        freestyleCropView = findViewById(R.id.b4w);
        goodsList = findViewById(R.id.nr);
        recutView = findViewById(R.id.a96);
        portraitEditView = findViewById(R.id.aem);
        previewButton = findViewById(R.id.b71);
        frameEditView = findViewById(R.id.sr);
        spiralEditView = (SpiralImageView) findViewById(R.id.aqf);
        stickerLayout.setZoomable(false);
        stickerLayout.setRotateEnabled(false);
        stickerLayout.getStickerView().setTouchEnabled(false);
        container = findViewById(R.id.tb);
        brushView = findViewById(R.id.ta);

        // Returns true for every event so the button keeps receiving the gesture after
        // ACTION_DOWN. Other actions, such as MOVE or CANCEL, are consumed without a callback.
        previewButton.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (previewListener != null) {
                        previewListener.onDown();
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (previewListener != null) {
                        previewListener.onUp();
                    }
                    break;
                }
            }
            return true;
        });
    }

    public void selectLayer(BaseImageDrawable text) {
        stickerLayout.focusLayer(text);
    }

    /********************************HandWrite********************************/

    public final void initGraffiti() {
        // Safe to call repeatedly: the config and the drawing view are each created only once.
        if (editConfig == null){
            editConfig = new EditConfig();
        }
        if (graffitiView == null) {
            // The drawing view reports whether undo and tool actions are available, and these
            // callbacks mirror that onto the stored buttons.
            graffitiView = new AdSlot(getContext(), new StringLookup() {
                @Override
                public void onCancelChanged(boolean enabled) {
                    setCancelEnabled(enabled);
                }

                @Override
                public void onToolChanged(boolean enabled) {
                    setToolEnabled(enabled);
                }
            });
            graffitiView.setIsDrawableOutside(editConfig.onComplete);
            // Added to container at full size, so it overlays the area where the image is edited.
            container.addView(graffitiView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    public void setGraffitiPen(AdSlot.Pen pen){
        graffitiView.setPen(pen);
    }

    public void setGraffitiColor(int color) {
        graffitiView.setColor(color);
    }



    /**
     * Order matters. initGraffiti must run first because the following calls dereference
     * graffitiView. The pen, shape, brush, image and paint are reset from the current background
     * before the view is shown in place of the sticker layout.
     */
    public void enterHandWriteMode(ImageView tool, ImageView cancelButton) {
        initGraffiti();
        graffitiView.setPen(AdSlot.Pen.HAND);
        graffitiView.setShape(AdSlot.Shape.HAND_WRITE);
        graffitiView.resetBrush();
        graffitiView.setImageBitmap(backgroundBitmap);
        graffitiView.resetPaint();
        graffitiView.show();
        stickerLayout.setVisibility(INVISIBLE);
        graffitiView.setVisibility(VISIBLE);
        // The buttons are stored before the two setEnabled calls so those calls act on them. Both
        // start disabled until the drawing view reports otherwise.
        toolButton = tool;
        this.cancelButton = cancelButton;
        setToolEnabled(false);
        setCancelEnabled(false);
        isBusy = true;
    }

    /**
     * Only progress is forwarded to adjustListener; start and end events from the freestyle crop
     * view are ignored.
     */
    public AbstractRequest.Companion transformListener = new AbstractRequest.Companion() {
        @Override
        public void onStart() {

        }
        @Override
        public void onProgress(float percent) {
            if (adjustListener != null) {
                adjustListener.onProgress(percent);
            }
        }
        @Override
        public void onEnd(float percent) {

        }
    };
}
