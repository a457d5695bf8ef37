/*
 * A camera screen built on FrameLayout: it hosts a GL preview surface with hint, grid, focus ring
 * and loading overlays, drives a CameraCallbacks controller, and turns captured JPEG bytes into
 * saved image files. After attachLifecycle registers the view, lifecycle events start the camera,
 * cancel capture on stop, and release the controller and clear the main-thread handler on destroy.
 * onCameraReady stores the CameraInfo and crop rectangle. updateSizes, updateViewport,
 * updatePreviewBuffer and openCamera then run in that order, because the later steps read the
 * viewSize and textureSize that updateSizes fills in. processPhoto rotates, mirrors, filters and
 * crops a shot on a background thread, then reports the file paths on the UI thread.
 */
package com.bramerel.edit.free.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import bolts.Task;

import com.abc.camera.view.focus.FocusRingView;
import com.solnotra.cameraaccts.R;

import app.sticker.GlPreviewView;
import app.sticker.LoadingView;
import app.sticker.ViewfinderView;

import app.filter.base.image.core.shader.FilterLoader;
import app.filter.base.image.core.shader.ShaderFilter;
import app.filter.base.image.core.shader.effect.FilterHandle;
import app.filter.base.image.core.gpu.BitmapTarget;
import app.filter.base.image.core.gpu.ConnectivityChecker;
import app.filter.base.image.core.gpu.FilterSource;
import app.core.common.ui.ToastUtils;
import guard.runtime.system.text.StringDecoder;
import app.core.common.camera.callback.RendererCallback;
import app.core.common.camera.capture.CameraCallbacks;
import app.core.common.camera.capture.listener.AbstractRequest;
import app.core.common.camera.capture.listener.SurfaceCallback;
import app.core.common.camera.capture.render.GlRenderer;
import app.core.common.camera.capture.util.OrientationUtils;
import app.camera.prefs.FileUtils;
import app.core.common.camera.util.DisplayUtils;
import org.greenrobot.eventbus.EventBus;
import app.ui.common.camera.internal.AdSlot;
import app.ui.common.camera.internal.AdTypes;
import app.ui.common.camera.internal.BaseFragment;
import app.ui.common.camera.internal.CameraSettings;
import app.ui.common.camera.internal.DeepLinkRouter;
import app.ui.common.camera.internal.DisplaySizeProvider;
import app.ui.common.camera.internal.LayerFactory;
import app.ui.common.camera.internal.PhotoCallbackImpl;
import app.ui.common.camera.internal.SurfaceCallbackImpl;
import app.ui.common.camera.internal.SurfaceListener;
import app.ui.common.camera.model.CameraInfo;
import app.ui.common.camera.result.UploadResult;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class CameraXView extends FrameLayout implements LifecycleObserver {
    /**
     * Tag for the log line that focusAt writes when a tap falls outside cropRect.
     */
    public static final String TAG = StringDecoder.items("");
    public LifecycleOwner lifecycleOwner;
    public SurfaceTexture surfaceTexture;
    public TextView hintView;
    public LoadingView loadingView;
    public FocusRingView focusRing;
    public GlPreviewView surfaceView;
    public ViewfinderView previewView;
    public GlRenderer glRenderer;
    public AbstractRequest mediaListener;
    public ShaderFilter filter;
    /**
     * Filter strength in percent; the default is 100. processBitmap divides it by 100, so 75
     * becomes a strength of 0.75, and openCamera reapplies it to the renderer.
     */
    public int filterPercent;
    /**
     * displayOrientation starts at -1 (set in the constructor) to mean not yet reported. offsetX
     * and offsetY are set by computePreviewRect. touchState is 0 after a down event and 1 after a
     * large move, and while it is 2 handleTouch rejects every non-down event.
     */
    public int displayOrientation, offsetX, offsetY, touchState;
    public long videoDuration;
    /**
     * Built on the main looper, so its delayed numbered messages and hideRunnable always run on
     * the UI thread; onDestroy clears everything queued on it.
     */
    public final AdTypes handler = new AdTypes(this, Looper.getMainLooper());

    public CameraCallbacks cameraController;
    public CameraInfo cameraInfo;
    public CameraViewStatusListener cameraViewStatusListener;
    public MotionEvent lastDownEvent;
    public Uri mediaUri;

    /**
     * previewReady is cleared by startCamera and set only by updatePreviewBuffer; focusAt,
     * toggleRecording and startCapture do nothing while it is false. pendingFocus is passed to the
     * renderer by the next updateViewport and then cleared.
     */
    public boolean previewReady, flashOn, gridVisible, pendingFocus, initCamera, isVideo;
    public boolean fromGallery;
    public int sensorOrientation;
    public boolean cameraFront;
    /**
     * focusReady is set by openCamera and gates focusAt. focusing is cleared by onStop and
     * hideHint, and is set from outside through setFocusing.
     */
    public boolean focusing, focusReady;


    /**
     * Every callback field is assigned before initViews runs, because setupGLView hands
     * cameraCallback and surfaceCallback to the renderer and the surface view; moving initViews
     * earlier would pass them null.
     */
    public CameraXView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        filterPercent = 100;
        cameraCallback = new BaseFragment(this);
        cameraSettings = new CameraSettings();
        pictureCallback = new AdSlot(this);

        // Placeholder 720x720 sizes, kept until updateSizes replaces them with sizes chosen by the
        // controller.
        viewSize = new Point(720, 720);
        textureSize = new Point(720, 720);

        renderCallback = new LayerFactory(this);

        // The display size is computed on the first getMDisplaySize call and cached afterwards.
        displaySizeLazy = LazyKt.lazy(DisplaySizeProvider.INSTANCE);
        heightOutFilterLazy = LazyKt.lazy(new DeepLinkRouter(this));
        cropRect = new Rect();
        capturePictureListener = new PhotoCallbackImpl(this);
        surfaceCallback = new SurfaceCallbackImpl();
        // -1 marks the orientation as unknown until setOrientation or startCapture sets it.
        displayOrientation = -1;
        videoDuration = 3000L;
        hideRunnable = new SurfaceListener(this);
        initViews();
    }
    public final Runnable hideRunnable;
    public final Lazy displaySizeLazy;
    public final Lazy heightOutFilterLazy;
    public CameraSettings cameraSettings;
    public SurfaceCallback surfaceCallback;
    public CameraCallbacks.PhotoCallback capturePictureListener;
    public Rect cropRect;
    public AdSlot pictureCallback;
    public RendererCallback cameraCallback;
    public GlRenderer.RenderCallback renderCallback;
    public Point viewSize, textureSize;

    private final Size getMDisplaySize() {
        return (Size) this.displaySizeLazy.getValue();
    }

    /**
     * Lazily computed height that computePreviewRect uses as the vertical space available for the
     * preview.
     */
    private final int getMHeightOutFilter() {
        return ((Number) this.heightOutFilterLazy.getValue()).intValue();
    }

    /**
     * Releases the camera, then drops every pending message and runnable so that none of them
     * touches the released controller.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        CameraCallbacks controller = this.cameraController;
        if (controller != null) {
            controller.release();
        }

        this.handler.removeCallbacksAndMessages(null);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    public final void onStart() {
        this.startCamera();
    }

    /**
     * Stops a pending hint hide and hides the hint right away, lets the screen sleep again, and
     * cancels any capture in progress.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    public final void onStop() {
        this.handler.removeCallbacks(this.hideRunnable);
        TextView hint = this.hintView;
        if (hint != null) {
            hint.setVisibility(GONE);
        }

        this.focusing = false;
        this.setKeepScreenOn(false);
        this.cancelCapture();
    }

    public final CameraViewStatusListener getCameraViewStatusListener() {
        return this.cameraViewStatusListener;
    }

    public final void setCameraViewStatusListener(CameraViewStatusListener listener) {
        this.cameraViewStatusListener = listener;
    }

    public final CameraCallbacks.PhotoCallback getCapturePictureListener() {
        return this.capturePictureListener;
    }

    public final void setCapturePictureListener(CameraCallbacks.PhotoCallback listener) {
        this.capturePictureListener = listener;
    }

    public final void setCameraFront(boolean front) {
        this.cameraFront = front;
    }

    public final boolean getInitCamera() {
        return this.initCamera;
    }

    public final void setInitCamera(boolean initCamera) {
        this.initCamera = initCamera;
    }

    /**
     * The stored value becomes DisplayUtils.max of the new value and the current one, which starts
     * at -1.
     */
    public final void setOrientation(int orientation) {
        this.displayOrientation = DisplayUtils.max(orientation, this.displayOrientation);
    }

    public final boolean getGridViewVisibility() {
        return this.gridVisible;
    }

    /**
     * Only records the flag; setGridViewVisible below also shows or hides the grid view itself.
     */
    public final void setGridViewVisibility(boolean visible) {
        this.gridVisible = visible;
    }

    public final void setGridViewVisible(boolean visible) {
        this.gridVisible = visible;
        View gridView = this.previewView;
        if (gridView != null) {
            gridView.setVisibility(visible ? VISIBLE : GONE);
        }

    }

    public final void setFromGallery(boolean fromGallery) {
        this.fromGallery = fromGallery;
    }

    public final boolean isFromGallery() {
        return this.fromGallery;
    }

    /**
     * Opens the camera without the configure call that openCamera makes first, so the sizes last
     * given to the controller stay in effect.
     */
    public final void startPreview() {
        CameraCallbacks controller = this.cameraController;
        if (controller != null) {
            controller.openCamera();
        }
    }

    /**
     * Registering as an observer is what makes onStart, onStop and onDestroy run; a null owner
     * only clears the field.
     */
    public final void attachLifecycle(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            Lifecycle lifecycle = lifecycleOwner.getLifecycle();
            if (lifecycle != null) {
                lifecycle.addObserver(this);
            }
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        // The layout must contain a GlPreviewView with the gl_surface_view id, or the cast below
        // throws ClassCastException.
        View.inflate(this.getContext(), R.layout.camera_x_view, this);
        this.hintView = this.findViewById(R.id.hint_view);
        this.previewView = this.findViewById(R.id.grid_view);
        this.focusRing = this.findViewById(R.id.focus_ring_view);
        this.loadingView = this.findViewById(R.id.loading_view);
        FocusRingView ring = this.focusRing;
        if (ring != null) {
            ring.setUIMode(1);
        }

        View glView = this.findViewById(R.id.gl_surface_view);
        this.surfaceView = (GlPreviewView) glView;
        EventBus.getDefault();
        GLSurfaceView touchTarget = this.surfaceView;
        // Every touch on the GL surface goes to handleTouch; its return value decides whether the
        // event counts as consumed.
        touchTarget.setOnTouchListener((v, event) -> onSurfaceTouch(this, v, event));
        this.setupGLView();
    }

    public final void setupGLView() {
        // The renderer is created only once. Later calls reuse it but still rebind the listener
        // and the renderer on the surface view.
        if (this.glRenderer == null) {
            GlRenderer renderer = new GlRenderer(this.surfaceView, this.cameraCallback, this.getContext());
            this.glRenderer = renderer;
            if (renderer != null) {
                renderer.setRenderCallback(FilterSource.ScaleType.CENTER_CROP);
            }
        }

        this.surfaceView.setListener(this.surfaceCallback);
        this.surfaceView.setGLRenderer(this.glRenderer);
    }

    public final boolean handleTouch(MotionEvent event) {
        int actionMasked = event.getActionMasked();
        boolean handled = true;
        // Action 0 is ACTION_DOWN. obtain copies the event, because the framework may recycle the
        // original after dispatch while the down data is needed at ACTION_UP.
        if (0 == actionMasked) {
            this.touchState = 0;
            this.lastDownEvent = MotionEvent.obtain(event);
        } else {
            if (this.touchState == 2) {
                return false;
            }

            MotionEvent downEvent = this.lastDownEvent;
            if (downEvent != null) {
                // Action 1 is ACTION_UP. It counts as a tap only if it comes within the tap
                // timeout of the down event, with no recorded move, no focus in progress and no
                // video mode; otherwise the state resets and false is returned.
                if (1 == event.getActionMasked()) {
                    if (event.getEventTime() - downEvent.getEventTime() < ViewConfiguration.getTapTimeout()
                            && this.touchState == 0 && !this.focusing && !this.isVideo) {
                        this.focusAt(downEvent);
                    } else {
                        this.touchState = 0;
                        handled = false;
                    }

                    return handled;
                }

                // Action 2 is ACTION_MOVE. The tap timeout value is used here as the pixel
                // distance threshold in both x and y.
                if (2 == event.getActionMasked()) {
                    int threshold = ViewConfiguration.getTapTimeout();
                    if (Math.abs(event.getX() - downEvent.getX()) > threshold || Math.abs(event.getY() - downEvent.getY()) > threshold) {
                        this.lastDownEvent = event;
                        this.touchState = 1;
                    }
                }

                this.touchState = 0;
            }
        }

        return true;
    }

    /**
     * Needs both previewReady and focusReady. The tap must fall inside cropRect, edges included:
     * with a cropRect of (0,240,1080,1680), a tap at y=100 is only logged, while y=500 shows the
     * ring, sets the focus point, reopens the camera and notifies the listener.
     */
    public final void focusAt(MotionEvent event) {
        if (!this.previewReady) {
            return;
        }

        if (!this.focusReady) {
            return;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        Rect rect = this.cropRect;
        if (x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom) {
            FocusRingView ring = this.focusRing;
            if (ring != null) {
                ring.startFocus(event.getX(), event.getY(), 0);
            }

            this.setFocusPoint((int) event.getX(), (int) event.getY());
            this.openCamera();
            CameraViewStatusListener listener = this.cameraViewStatusListener;
            if (listener != null) {
                listener.onTap();
            }
        } else {
            Log.d(TAG, StringDecoder.items("") + this.cropRect);
        }
    }

    /**
     * Clears previewReady so that taps and captures are ignored until updatePreviewBuffer runs
     * again, then applies cameraFront to the controller and recomputes sizes (this does nothing
     * while cameraInfo is null).
     */
    public final void startCamera() {
        this.previewReady = false;
        CameraCallbacks controller = this.cameraController;
        if (controller != null) {
            controller.setFront(this.cameraFront);
        }

        this.updateSizes();
    }

    /**
     * The area runs from the touch point to the surface's width and height as Rect(left, top,
     * right, bottom): a tap at (300,400) on a 1080x1920 surface gives Rect(300,400,1080,1920),
     * which is sent to the controller with cropRect.
     */
    public final void setFocusPoint(int x, int y) {
        GLSurfaceView view = this.surfaceView;
        int width = view.getWidth();
        view = this.surfaceView;
        Rect area = new Rect(x, y, width, view.getHeight());
        CameraCallbacks controller = this.cameraController;
        if (controller != null) {
            controller.focusAt(x, y, area, this.cropRect);
        }

    }

    public final void animateHint(float from, float to) {
        if (this.hintView != null) {
            // Runs a 300 ms float animation on the hint view; it is skipped while the hint view is
            // null.
            ObjectAnimator.ofFloat(this.hintView, StringDecoder.items(""), from, to).setDuration(300L).start();
        }

    }

    public final void takePicture() {
        CameraCallbacks controller = this.cameraController;
        if (controller != null) {
            controller.takePicture();
        }

        // initCamera is set even when no controller exists to take the picture.
        this.initCamera = true;
    }

    /**
     * This order matters: updateSizes fills viewSize and textureSize, which updateViewport,
     * updatePreviewBuffer and openCamera's configure call all read.
     */
    public final void initialize() {
        this.initCamera = true;
        this.updateSizes();
        this.updateViewport();
        this.updatePreviewBuffer();
        this.openCamera();
    }

    public final void openCamera() {
        // focusReady is set before the controller check, so taps can focus even if no controller
        // exists yet.
        this.focusReady = true;
        CameraCallbacks controller = this.cameraController;
        if (controller != null) {
            try {
                // lets the catch below compile when the calls declare no checked exception
                if (false) {
                    throw (CameraAccessException) null;
                }
                controller.configure(this.viewSize, this.textureSize);
                controller.openCamera();
            } catch (CameraAccessException e) {
            }
        }

        // The current filter and its strength are pushed to the renderer again after every reopen,
        // so the preview matches the view's stored filter state.
        ShaderFilter currentFilter = this.filter;
        if (currentFilter != null) {
            if (this.glRenderer != null) {
                this.glRenderer.setFilter(currentFilter);
            }

            GlRenderer renderer = this.glRenderer;
            if (renderer != null) {
                renderer.setFilterPercent(this.filterPercent);
            }
        }

    }

    /**
     * Runs only once the preview is ready. It flips cameraFront, queues message 1001 after 16 ms,
     * hides the grid and switches the renderer to recording mode. It then sets pendingFocus so the
     * next updateViewport passes true, and queues message 1004 after 100 ms.
     */
    @MainThread
    public final void toggleRecording() {
        if (!this.previewReady) {
            return;
        }

        this.cameraFront = !this.cameraFront;
        this.handler.sendEmptyMessageDelayed(1001, 16L);
        View gridView = this.previewView;
        if (gridView != null) {
            gridView.setVisibility(GONE);
        }

        if (this.glRenderer != null) {
            this.glRenderer.setRecording(true, this.renderCallback);
        }

        this.pendingFocus = true;
        this.handler.sendEmptyMessageDelayed(1004, 100L);
    }

    /**
     * False with no controller or with the front camera, so flash counts as supported only for the
     * back camera.
     */
    public final boolean isFlashSupported() {
        CameraCallbacks controller = this.cameraController;
        return controller != null && !controller.isFrontCamera();
    }

    public final void setFlashMode(Boolean flash) {
        // A null Boolean is treated as off.
        this.flashOn = Boolean.TRUE.equals(flash);
        CameraCallbacks controller = this.cameraController;
        if (controller != null) {
            controller.setFlash(this.flashOn);
        }

    }

    public final void toggleFlash() {
        boolean flash = !this.flashOn;
        this.flashOn = flash;
        CameraCallbacks controller = this.cameraController;
        if (controller != null) {
            controller.setFlash(flash);
        }
    }

    /**
     * If the hint is hidden and video mode is off, it changes nothing and returns the opposite of
     * focusing. Otherwise it cancels the pending hide, hides the hint, tells mediaListener to
     * dismiss, clears focusing and returns false.
     */
    public final boolean hideHint() {
        View hint = this.hintView;
        if (!(hint != null && hint.getVisibility() == VISIBLE) && !this.isVideo) {
            return !this.focusing;
        }

        this.handler.removeCallbacks(this.hideRunnable);
        View hintToHide = this.hintView;
        if (hintToHide != null) {
            hintToHide.setVisibility(GONE);
        }

        if (this.mediaListener != null) {
            this.mediaListener.onDismiss();
        }

        this.focusing = false;
        return false;
    }

    public final void setFilter(ShaderFilter filter) {
        ShaderFilter current = this.filter;
        // A filter of the same type as the current one is ignored. The argument must be non-null,
        // since its type is read here.
        if (current == null || current.type != filter.type) {
            // A filter with needsPermission of 1 is refused while ConnectivityChecker reports
            // offline; a toast is shown and the previous filter stays active.
            if (filter.needsPermission == 1 && ConnectivityChecker.isOffline(this.getContext())) {
                ToastUtils.showToast(this.getContext(), R.string.filter_unavailable);
            } else {
                this.filter = filter;
                if (this.glRenderer != null) {
                    this.glRenderer.setFilter(filter);
                }
            }
        }

    }

    public final void setFilterPercent(int percent) {
        // Stored so that openCamera and processBitmap use the same strength later.
        this.filterPercent = percent;
        if (this.glRenderer != null) {
            this.glRenderer.setFilterPercent(percent);
        }
    }

    public final void updateSizes() {
        CameraInfo info = this.cameraInfo;
        if (info == null) {
            return;
        }
        // Camera aspect ratio, for example 1.333 for a CameraInfo of 4 by 3. The controller picks
        // an output size for the screen and this ratio, then a preview size that matches the ratio
        // of that output size.
        double aspect = info.getWidth() * 1.0 / this.cameraInfo.getHeight();
        Size screenSize = new Size(DisplayUtils.getScreenSize().x, DisplayUtils.getScreenSize().y);
        CameraCallbacks controller = this.cameraController;
        Size outputSize = controller == null ? null : controller.chooseOutputSize(screenSize, aspect);
        // When there is no controller or it returns null, viewSize and textureSize keep their
        // previous values.
        if (outputSize != null) {
            this.viewSize.set(outputSize.getWidth(), outputSize.getHeight());
        }

        controller = this.cameraController;
        Size previewSize = null;
        if (controller != null) {
            Point size = this.viewSize;
            previewSize = controller.choosePreviewSize(screenSize, size.x * 1.0 / size.y);
        }

        if (previewSize != null) {
            this.textureSize.set(previewSize.getWidth(), previewSize.getHeight());
        }
    }

    /**
     * previewReady is set before the controller and texture checks, so it becomes true even when
     * no SurfaceTexture has arrived yet. Once the texture exists, its buffer is sized to viewSize
     * before the controller is configured and given the texture.
     */
    public final void updatePreviewBuffer() {
        if (this.cameraInfo != null) {
            Point size = this.viewSize;
            int height = size.y;
            if (height != 0) {
                this.previewReady = true;
                if (this.cameraController != null) {
                    SurfaceTexture texture = this.surfaceTexture;
                    if (texture == null) {
                        return;
                    }

                    if (texture != null) {
                        texture.setDefaultBufferSize(size.x, height);
                    }

                    CameraCallbacks controller = this.cameraController;
                    if (controller != null) {
                        controller.configure(this.viewSize, this.textureSize);
                    }

                    controller = this.cameraController;
                    if (controller != null) {
                        controller.setPreviewTexture(this.surfaceTexture);
                    }
                }
            }
        }
    }

    public final void cancelCapture() {
        CameraCallbacks controller = this.cameraController;
        if (controller != null) {
            controller.cancelCapture();
        }
    }

    /**
     * Stores the camera info and sensor orientation, updates the grid and recomputes cropRect.
     * With fullSize set, it also cancels capture, queues message 1001 after 16 ms, hides the grid,
     * switches the renderer to recording mode, recomputes sizes and viewport, and queues message
     * 1002 after 100 ms.
     */
    public final void onCameraReady(boolean fullSize, int orientation, CameraInfo info) {
        this.cameraInfo = info;
        this.sensorOrientation = orientation;
        ViewfinderView gridView = this.previewView;
        if (gridView != null) {
            gridView.setDisplayOrientation(orientation, info);
        }

        this.computePreviewRect();
        if (fullSize) {
            this.cancelCapture();
            this.handler.sendEmptyMessageDelayed(1001, 16L);
            View gridToHide = this.previewView;
            if (gridToHide != null) {
                gridToHide.setVisibility(GONE);
            }

            if (this.glRenderer != null) {
                this.glRenderer.setRecording(true, this.renderCallback);
            }

            this.updateSizes();
            this.updateViewport();
            this.handler.sendEmptyMessageDelayed(1002, 100L);
        }
    }

    public final void startCapture(long duration, Uri uri, AbstractRequest request, boolean isVideo) {
        // The listener is stored even when the preview is not ready; everything else happens only
        // with previewReady set.
        this.mediaListener = request;
        if (this.previewReady) {
            request.cancel();
            this.videoDuration = duration;
            this.mediaUri = uri;
            this.isVideo = isVideo;
            // An unknown orientation of -1 becomes 0, so that processBitmap, which adds or
            // subtracts displayOrientation, does not rotate by an extra degree.
            this.displayOrientation = this.displayOrientation == -1 ? 0 : this.displayOrientation;
            this.handler.post(this.hideRunnable);
        }

    }

    public final void updateViewport() {
        CameraInfo info = this.cameraInfo;
        if (info != null) {
            Size screenSize = new Size(DisplayUtils.getScreenSize().x, DisplayUtils.getScreenSize().y);
            CameraInfo screenInfo = CameraInfo.fitsSize(screenSize.getWidth(), screenSize.getHeight());
            // Rotation is 0 when the camera info's orientation matches that of the CameraInfo
            // fitted to the screen size; otherwise the OrientationUtils default is used.
            int rotation = info.getOrientation() == screenInfo.getOrientation() ? 0 : OrientationUtils.getDefaultOrientation();

            if (this.glRenderer != null) {
                this.glRenderer.setViewport(this.cameraInfo, rotation, this.viewSize.x, this.viewSize.y, this.pendingFocus);
            }

            // pendingFocus is consumed by a single viewport update.
            this.pendingFocus = false;
        }

    }

    public final void computePreviewRect() {
        int width = this.getMDisplaySize().getWidth();
        int height;
        CameraInfo info;
        // The full display with zero offsets is used when sensorOrientation is 0, when there is no
        // camera info, or when the info equals the one fitted to the display.
        if (this.sensorOrientation != 0 && (info = this.cameraInfo) != null
                && !info.equals(CameraInfo.fitsSize(this.getMDisplaySize().getWidth(), this.getMDisplaySize().getHeight()))) {
            // Letterbox or pillarbox inside the available height H. With display width 1080,
            // H=1920 and info 4 by 3: 1920*3/4=1440 > 1080, so height=4*1080/3=1440,
            // offsetY=(1920-1440)/2=240 and cropRect=(0,240,1080,1680).
            if (width < this.getMHeightOutFilter() * this.cameraInfo.getHeight() / this.cameraInfo.getWidth()) {
                height = this.cameraInfo.getWidth() * width / this.cameraInfo.getHeight();
                this.offsetX = 0;
                this.offsetY = (this.getMHeightOutFilter() - height) / 2;
            } else {
                // Pillarbox example: with info 16 by 9, H=1920 and display width 1200, the width
                // becomes 1920*9/16=1080 and offsetX=(1200-1080)/2=60. Integer division truncates
                // every value.
                width = this.getMHeightOutFilter() * this.cameraInfo.getHeight() / this.cameraInfo.getWidth();
                height = this.getMHeightOutFilter();
                this.offsetX = (this.getMDisplaySize().getWidth() - width) / 2;
                this.offsetY = 0;
            }
        } else {
            width = this.getMDisplaySize().getWidth();
            height = this.getMDisplaySize().getHeight();
            this.offsetX = 0;
            this.offsetY = 0;
        }

        this.cropRect = new Rect(this.offsetX, this.offsetY, width + this.offsetX, height + this.offsetY);
    }

    /**
     * Null bytes only hide the loading view, posted to the UI thread. Otherwise the heavy
     * processing runs in the background and the result is handled on the UI thread.
     */
    public final void processPhoto(byte[] bytes) {
        if (bytes == null) {
            post(() -> hideLoadingView(this));
            return;
        }
        Task.callInBackground(() -> processBitmap(this, bytes))
                .continueWith(task -> handleUploadResult(this, task), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Draws the bitmap through the filter handle into an offscreen target of the same size, then
     * reads the result back. The handle, source and target are released only when the read
     * succeeds.
     */
    public final Bitmap applyWatermark(FilterHandle handle, Bitmap bitmap) {
        try {
            FilterSource source = new FilterSource(handle);
            BitmapTarget target = new BitmapTarget(bitmap.getWidth(), bitmap.getHeight());
            target.attach(source);
            source.draw(bitmap, false);
            Bitmap filtered = target.readBitmap();
            handle.release();
            source.release();
            target.close();
            bitmap = filtered;
        } catch (OutOfMemoryError e) {
            // keep the unfiltered bitmap when memory runs out
        }
        return bitmap;
    }

    /**
     * Notified by focusAt after a tap inside cropRect starts a focus.
     */
    public interface CameraViewStatusListener {
        void onTap();
    }

    public static final String[] processBitmap(CameraXView view, byte[] bytes) {
        // The first ratio comes from textureSize. The second starts from viewSize and is replaced
        // by the CameraInfo ratio when one exists. Cropping below runs only when the two floats
        // are not exactly equal.
        float viewAspect = view.textureSize.x * 1.0F / view.textureSize.y;
        float textureAspect = view.viewSize.x * 1.0F / view.viewSize.y;
        CameraInfo info = view.cameraInfo;
        if (info != null) {
            textureAspect = info.getWidth() * 1.0F / info.getHeight();
        }

        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        CameraCallbacks cameraCallbacks = view.cameraController;
        if (cameraCallbacks != null) {
            // rotate to the display orientation and mirror front camera shots
            int sensorOrientation = cameraCallbacks.getSensorOrientation();
            boolean isFront = cameraCallbacks.isFrontCamera();
            int configOrientation;
            if (isFront) {
                // The front camera subtracts the display orientation and the back camera adds it.
                // A back camera with sensor 90 and display 0 rotates by 90; a front camera with
                // sensor 270 and display 90 rotates by 180.
                configOrientation = sensorOrientation - view.displayOrientation;
            } else {
                configOrientation = sensorOrientation + view.displayOrientation;
            }
            Matrix matrix;
            if (configOrientation != 0) {
                matrix = new Matrix();
                matrix.postRotate(configOrientation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(),
                        matrix, false);
            }

            // The horizontal mirror is applied after rotation, so it flips the already upright
            // image.
            if (isFront) {
                matrix = new Matrix();
                matrix.postScale(-1.0F, 1.0F);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(),
                        matrix, false);
            }
        }

        ShaderFilter filter = view.filter;
        // A filter whose type is 200070 is not applied to the saved photo.
        if (filter != null && filter.type != 200070) {
            FilterLoader loader = FilterLoader.INSTANCE;
            Context context = view.getContext();
            FilterHandle handle = loader.load(context, filter);
            if (handle != null) {
                // Converts percent to the 0-to-1 strength, for example 100 to 1.0.
                handle.setStrength(view.filterPercent / 100.0F);
            }

            if (handle != null) {
                bitmap = view.applyWatermark(handle, bitmap);
            }
        }

        boolean isEqualsAspect = viewAspect == textureAspect;
        int targetWidth;
        int targetHeight;
        Bitmap resizedBitmap;
        if (!isEqualsAspect) {
            // crop to the selected aspect ratio
            targetWidth = bitmap.getWidth();
            targetHeight = bitmap.getHeight();
            CameraInfo ratio = view.cameraInfo;
            if (ratio != null) {
                // Landscape shot. For 4000x3000 with info 16 by 9: resizedWidth=9*4000/16=2250,
                // and 3000 >= 2250, so 375 rows are cut from the top and bottom, leaving
                // 4000x2250. With info 4 by 3 the whole image is kept.
                if (targetWidth > targetHeight) {
                    int resizedWidth = ratio.getHeight() * targetWidth / ratio.getWidth();
                    int resizedHeight = ratio.getWidth() * targetHeight / ratio.getHeight();
                    try {
                        if (targetHeight >= resizedWidth) {
                            resizedBitmap = Bitmap.createBitmap(
                                    bitmap, 0, (targetHeight - resizedWidth) / 2, targetWidth, resizedWidth);
                        } else {
                            resizedBitmap = Bitmap.createBitmap(
                                    bitmap, (targetWidth - resizedHeight) / 2, 0, resizedHeight, targetHeight);
                        }
                        bitmap = resizedBitmap;
                    } catch (Exception e) {
                    }
                } else {
                    // Portrait shot. For 3000x4000 with info 1 by 1: resizedWidth=3000, and 4000
                    // >= 3000, so the crop starts at y=500 and gives 3000x3000.
                    int resizedWidth = ratio.getWidth() * targetWidth / ratio.getHeight();
                    int resizedHeight = ratio.getHeight() * targetHeight / ratio.getWidth();
                    try {
                        if (targetHeight >= resizedWidth) {
                            resizedBitmap = Bitmap.createBitmap(
                                    bitmap, 0, (targetHeight - resizedWidth) / 2, targetWidth, resizedWidth);
                        } else {
                            resizedBitmap = Bitmap.createBitmap(
                                    bitmap, (targetWidth - resizedHeight) / 2, 0, resizedHeight, targetHeight);
                        }
                        bitmap = resizedBitmap;
                    } catch (Exception e) {
                    }
                }
            }
        }
        // A cache copy is always written. In gallery mode it doubles as the display path;
        // otherwise an image file is written as well. handleUploadResult reads the array as [path,
        // thumbPath].
        String cachedPath = FileUtils.getCacheImagePath(view.getContext(), bitmap);
        String displayPath;
        if (view.isFromGallery()) {
            displayPath = cachedPath;
        } else {
            String imagePath = FileUtils.getImagePath(view.getContext(), bitmap);
            displayPath = imagePath;
        }
        return new String[]{displayPath, cachedPath};
    }

    /**
     * Builds a controller from the stored settings and picture callback, applies the stored flash
     * state, then startCamera applies the facing and sizes.
     */
    public final void createCameraController() {
        CameraCallbacks controller = new CameraCallbacks(getContext(), this.cameraSettings, this.pictureCallback);
        this.cameraController = controller;
        if (controller != null) {
            controller.setFlash(this.flashOn);
        }
        this.startCamera();
    }

    /**
     * Static helpers that take the view as an argument and forward to its members, or read and
     * write its fields.
     */
    public static final void callStartCamera(CameraXView value) {
        value.startCamera();
    }

    public static final void callTakePicture(CameraXView value) {
        value.takePicture();
    }

    public static final void callUpdateViewport(CameraXView value) {
        value.updateViewport();
    }

    /**
     * Bridge from the surface's touch listener to handleTouch.
     */
    public static final boolean onSurfaceTouch(CameraXView view, View v, MotionEvent event) {
        return view.handleTouch(event);
    }

    public static final CameraCallbacks getCameraController(CameraXView value) {
        return value.cameraController;
    }

    public static final GlRenderer getGlRenderer(CameraXView value) {
        return value.glRenderer;
    }

    public static final void createController(CameraXView value) {
        value.createCameraController();
    }

    public static final LoadingView getLoadingView(CameraXView value) {
        return value.loadingView;
    }

    public static final Size getDisplaySize(CameraXView value) {
        return value.getMDisplaySize();
    }

    public static final void onPhotoBytes(CameraXView value, byte[] bytes) {
        value.processPhoto(bytes);
    }

    public static final void hideLoadingView(CameraXView view) {
        LoadingView loading = view.loadingView;
        if (loading != null) {
            loading.hide();
        }
    }

    /**
     * Runs on the UI thread. The first path becomes the result path and the second, when present,
     * the thumbnail path. Without a result array no listener is called, but the loading view is
     * always hidden. It returns null as the continuation value.
     */
    public static final String handleUploadResult(CameraXView view, Task task) {
        if (task == null) {
            return null;
        }
        UploadResult result = new UploadResult();
        String[] paths = (String[]) task.getResult();
        if (paths != null) {
            result.setPath(paths[0]);
            if (paths.length > 1) {
                result.setThumbPath(paths[1]);
            }

            AbstractRequest listener = view.mediaListener;
            if (listener != null) {
                listener.onUploaded(result);
            }
        }

        LoadingView loading = view.loadingView;
        if (loading != null) {
            loading.hide();
        }

        return null;
    }

    public static final long getVideoDuration(CameraXView value) {
        return value.videoDuration;
    }

    public static final ViewfinderView getPreviewView(CameraXView value) {
        return value.previewView;
    }

    public static final TextView getHintView(CameraXView value) {
        return value.hintView;
    }

    /**
     * updatePreviewBuffer needs this texture; until it is set, that method stops after marking
     * previewReady.
     */
    public static final void setSurfaceTexture(CameraXView value, SurfaceTexture surfaceTexture) {
        value.surfaceTexture = surfaceTexture;
    }

    public static final AdTypes getHandler(CameraXView value) {
        return value.handler;
    }

    public static final void setFocusing(CameraXView value, boolean focusing) {
        value.focusing = focusing;
    }

    public static final void setVideoDuration(CameraXView value, long duration) {
        value.videoDuration = duration;
    }
}
