/*
 * Drives a Camera2 still-capture flow: it opens a camera through CameraManager on a background
 * handler, builds a session over a preview Surface and a JPEG ImageReader, runs a repeating
 * preview request with optional tap-to-focus, and takes a still when autofocus settles or a 1300
 * ms fallback message fires. Device, session, surfaces and flags are shared by the background
 * handler, the device and session callbacks and the caller's thread. setPictureSize must precede
 * setSurfaceTexture, and setFocusArea must precede startPreview for a focus region to apply. JPEG
 * bytes reach the PhotoCallback from the ImageReader listener, and close3 waits for onClosed.
 */
package app.camera.legacy;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.Image;
import android.media.ImageReader;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.camera.prefs.MathUtils;
import app.camera.prefs.CameraCallbacks;

/**
 * Controls camera capture sessions, autofocus, exposure, and surface configuration
 * for the Camera2 API.
 */
public class CameraCaptureController {

    /**
     * Runs on the looper of the HandlerThread given to the constructor; device, session and
     * ImageReader callbacks and message 0 all run here. releaseHandlers sets it to null, after
     * which configureSurfaces closes the device instead of posting.
     */
    public Handler backgroundHandler;
    /**
     * Used only to deliver onSessionConfigured on the main thread; once releaseHandlers clears it,
     * onConfigured still stores the session but tells no listener.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public CameraDevice cameraDevice;
    public CameraCharacteristics cameraCharacteristics;
    public CameraCaptureSession captureSession;
    public CaptureRequest.Builder previewRequestBuilder;

    public Surface previewSurface;
    public ImageReader imageReader;
    public List<Surface> outputSurfaces;

    /**
     * Sensor active array in pixel coordinates, set by configureTransform before computeTransform
     * fits view bounds onto it.
     */
    public RectF activeArrayRect;
    /**
     * Maps display coordinates into sensor active-array coordinates; computeFocusRect depends on
     * it through transformRect.
     */
    public Matrix previewMatrix;
    public Point viewSize;
    public Point pictureSize;
    /**
     * Tap point, in the same coordinates as displayRect.
     */
    public int focusX;
    public int focusY;
    public Rect displayRect;

    /**
     * captureCallback uses only 0 (waiting) and 4 (ready to shoot), and recomputes it from
     * afLocked and captureRequested on each result.
     */
    public int cameraState = 0;
    public boolean afLocked = false;
    /**
     * Set by setPhotoCallback and cleared once captureStillPicture submits a still; while set,
     * each capture result counts toward a shot.
     */
    public boolean captureRequested = false;
    public int maxFocusAttempts = 10;
    /**
     * Refilled only when it runs out, so a shot taken after a few unlocked results leaves fewer
     * attempts for the next request.
     */
    public int focusAttemptsLeft = maxFocusAttempts;
    public boolean flashEnabled;
    public Integer jpegQuality = 95;
    /**
     * Time of the last still taken from captureCallback, or -1 for no wait; starting at 0 means
     * the first shot meets the 1300 ms gap at once.
     */
    public long focusStartTime;

    /**
     * close3 closes it before posting closeRunnable and onClosed opens it, so close3 can wait for
     * the device to finish closing.
     */
    public final ConditionVariable closeLock = new ConditionVariable();
    public CameraManager cameraManager;
    public CameraCallbacks.CaptureListener captureListener;
    public CameraCallbacks.PhotoCallback photoCallback;
    /**
     * True from onOpened until onClosed, onError or onDisconnected; openCamera2 retries every 100
     * ms while it is true but cameraDevice has been cleared.
     */
    public boolean cameraOpened = false;

    /**
     * Runs on backgroundHandler for each JPEG in imageReader: plane 0 holds the whole compressed
     * image, so its remaining bytes are copied into a new array for photoCallback; the Image is
     * closed in finally so the reader's 5-image queue does not fill, and failures are only
     * printed.
     */
    public final ImageReader.OnImageAvailableListener onImageAvailableListener =
            (ImageReader reader) -> {
                Image image = null;
                try {
                    image = reader.acquireNextImage();
                    if (image != null) {
                        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                        if (buffer != null) {
                            byte[] imageBytes = new byte[buffer.remaining()];
                            buffer.get(imageBytes);
                            if (photoCallback != null) {
                                photoCallback.onPhotoTaken(imageBytes);
                            }
                        }
                    }
                } catch (AssertionError | Exception e) {
                    e.printStackTrace();
                } finally {
                    if (image != null) {
                        image.close();
                    }
                }
            };

    /**
     * onOpened stores the device and builds a session from outputSurfaces, which does nothing
     * until setSurfaceTexture has supplied them; configureSurfaces then builds it later. Errors
     * and disconnects close and clear the device, and onClosed ends close3's wait.
     */
    public final CameraDevice.StateCallback cameraStateCallback =
            new CameraDevice.StateCallback() {
                @Override
                public void onDisconnected(@NonNull CameraDevice device) {
                    cameraOpened = false;
                    device.close();
                    cameraDevice = null;
                }

                @Override
                public void onError(@NonNull CameraDevice device, int error) {
                    cameraOpened = false;
                    device.close();
                    cameraDevice = null;
                }

                @Override
                public void onOpened(@NonNull CameraDevice device) {
                    cameraDevice = device;
                    createCaptureSession();
                    cameraOpened = true;
                    if (captureListener != null) {
                        captureListener.onCameraOpened();
                    }
                }

                @Override
                public void onClosed(@NonNull CameraDevice camera) {
                    cameraOpened = false;
                    closeLock.open();
                }
            };

    /**
     * The session is stored at once on the background thread, but listeners hear of it on the main
     * thread and only if a device is still held when that post runs. A failed configure closes the
     * device, so the next openCamera2 opens it again.
     */
    public final CameraCaptureSession.StateCallback sessionStateCallback =
            new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    captureSession = session;
                    if (mainHandler == null) return;
                    mainHandler.post(() -> {
                        if (cameraDevice == null) {
                            return;
                        }
                        if (captureListener != null) {
                            captureListener.onSessionConfigured();
                        }
                    });
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    if (cameraDevice != null) {
                        cameraDevice.close();
                        cameraDevice = null;
                    }
                }
            };

    /**
     * Posted by close3; closing the device leads to onClosed, which opens closeLock. Surfaces and
     * the reader are released and session and surface list cleared, so setSurfaceTexture and
     * openCamera2 later start from scratch.
     */
    public final Runnable closeRunnable =
            new Runnable() {
                @Override
                public void run() {
                    if (cameraDevice != null) {
                        cameraDevice.close();
                    }
                    releaseSurfaces();
                    cameraDevice = null;
                    captureSession = null;
                    outputSurfaces = null;
                }
            };

    /**
     * Message 0 on the background handler takes a still; setPhotoCallback schedules it 1300 ms
     * ahead in case autofocus never settles, and captureStillPicture removes it once a still is
     * sent.
     */
    public CameraCaptureController(Context context, HandlerThread backgroundThread) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        backgroundHandler =
                new Handler(backgroundThread.getLooper()) {
                    @Override
                    public void handleMessage(@NonNull Message message) {
                        super.handleMessage(message);
                        if (0 == message.what) {
                            captureStillPicture();
                        }
                    }
                };
    }

    public void setLogEnabled(boolean enabled) {
    }

    /**
     * Receives every preview, trigger and still result on backgroundHandler and decides from AF
     * state, the pending request and the time of the last shot whether to call
     * captureStillPicture.
     */
    public final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, @NonNull TotalCaptureResult result) {
            Integer exposureState = result.get(CaptureResult.CONTROL_AE_STATE);
            Integer autoFocusState = result.get(CaptureResult.CONTROL_AF_STATE);
            if (autoFocusState != null) {
                // Any AF state other than PASSIVE_SCAN and ACTIVE_SCAN counts as locked, including
                // INACTIVE and NOT_FOCUSED. A result without an AF state keeps the previous value.
                afLocked = autoFocusState != CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN
                        && autoFocusState != CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN;
            }
            // A pending request with AF settled goes straight to state 4; anything else starts at
            // 0, so cameraState carries nothing from one result to the next.
            if (afLocked && captureRequested) {
                cameraState = 4;
            } else {
                cameraState = 0;
            }
            // State 4: ready to shoot; captures once 1300 ms have passed since the last shot.
            switch (cameraState) {
                case 0:
                    if (captureRequested) {
                        // Each unlocked result while a capture is pending uses up one of
                        // maxFocusAttempts (10) attempts. When they run out, the counter is reset
                        // for the next request and the capture falls through to state 4.
                        if (focusAttemptsLeft > 0) {
                            --focusAttemptsLeft;
                            break;
                        }
                        // Example: with AF still scanning, results 1 to 10 take focusAttemptsLeft
                        // from 10 to 0 and result 11 gets here; if under 1300 ms have passed since
                        // the last shot, case 4 does nothing and counting starts again from 10.
                        cameraState = 4;
                        focusAttemptsLeft = maxFocusAttempts;
                    } else {
                        break;
                    }
                    // Falls through.
                case 4:
                    // captureStillPicture clears captureRequested, so later results go back to
                    // state 0; stills sent by message 0 do not update focusStartTime.
                    if (focusStartTime == -1 || System.currentTimeMillis() - focusStartTime >= 1300L) {
                        cameraState = 0;
                        captureStillPicture();
                        focusStartTime = System.currentTimeMillis();
                    }
                    break;
            }
        }
    };

    public void setViewSize(Point size) {
        this.viewSize = size;
    }

    public void setPictureSize(Point size) {
        this.pictureSize = size;
    }

    /**
     * Orientation defaults to 90 degrees when the characteristics lack it, and a front lens gets a
     * mirror. viewRect is handed to computeTransform, which overwrites it.
     */
    public void configureTransform(CameraCharacteristics characteristics, RectF viewRect) {
        Rect arraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        int sensorOrientation = orientation == null ? 90 : orientation;
        activeArrayRect = new RectF(arraySize);
        Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
        boolean isFront = facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
        previewMatrix = computeTransform(isFront, sensorOrientation, viewRect);
    }

    /**
     * Example: view (0,0,1080,1920), back lens, orientation 90: rotating by -90 maps (x,y) to
     * (y,-x), giving bounds (0,-1080,1920,0); FILL onto a 4000x3000 array scales x by 4000/1920
     * and y by 3000/1080, so view point (0,0) lands at sensor (0,3000).
     */
    public final Matrix computeTransform(boolean isFront, int sensorOrientation, RectF viewRect) {
        Matrix matrix = new Matrix();
        matrix.setScale(isFront ? -1.0f : 1.0f, 1.0f);
        matrix.postRotate(-sensorOrientation);
        // mapRect overwrites viewRect in place with the rotated bounds, which become the source
        // rectangle of the fit below.
        matrix.mapRect(viewRect);
        Matrix activeMatrix = new Matrix();
        activeMatrix.setRectToRect(viewRect, activeArrayRect, Matrix.ScaleToFit.FILL);
        // setConcat(a, b) applies b first, so points are mirrored and rotated before being fitted
        // to the sensor array.
        matrix.setConcat(activeMatrix, matrix);
        return matrix;
    }

    /**
     * A held device just restarts the preview and reports open again; a device still marked open
     * but already cleared is retried every 100 ms; otherwise openCamera runs on the background
     * thread and onOpened continues. A CameraAccessException there is ignored, so no listener call
     * follows.
     */
    public void openCamera2(String cameraId, CameraCharacteristics characteristics) {
        cameraCharacteristics = characteristics;
        if (cameraDevice != null) {
            startPreview();
            if (captureListener != null) {
                captureListener.onCameraOpened();
            }
            return;
        }
        if (cameraOpened) {
            backgroundHandler.postDelayed(() -> openCamera2(cameraId, characteristics), 100L);
            return;
        }
        backgroundHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            cameraManager.openCamera(
                                    cameraId, cameraStateCallback, backgroundHandler);
                        } catch (CameraAccessException ignored) {
                        }
                    }
                });
    }

    /**
     * Closes the JPEG reader and releases the Surface built from the SurfaceTexture; the
     * SurfaceTexture stays with its owner. Nulling the fields makes repeat calls do nothing.
     */
    private void releaseSurfaces() {
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (previewSurface != null) {
            previewSurface.release();
            previewSurface = null;
        }
    }

    /**
     * pictureSize must already be set, since the JPEG reader is sized from it and holds up to 5
     * images. configureSurfaces builds a session at once if a device is open; otherwise onOpened
     * uses the stored list later.
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        releaseSurfaces();
        previewSurface = new Surface(surfaceTexture);
        imageReader =
                ImageReader.newInstance(
                        pictureSize.x, pictureSize.y, ImageFormat.JPEG, /*maxImages*/ 5);
        imageReader.setOnImageAvailableListener(onImageAvailableListener, backgroundHandler);
        List<Surface> surfaces = new ArrayList<>();
        surfaces.add(previewSurface);
        surfaces.add(imageReader.getSurface());
        configureSurfaces(surfaces);
    }

    /**
     * Builds a one-shot still request aimed only at the JPEG reader, with triggers idle, the set
     * JPEG quality, and torch flash only when enabled and the unit reports a flash. Without a
     * device or on an access error, photoCallback gets null instead of bytes. After sending, the
     * fallback message is dropped, the request flag cleared and preview stopped; bytes arrive
     * later through onImageAvailableListener.
     */
    public final void captureStillPicture() {
        if (photoCallback != null) {
            photoCallback.onCaptureStarted();
        }

        CaptureRequest.Builder builder = null;
        try {
            builder = createRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            if (builder == null) {
                stopRepeating();
                if (photoCallback != null) {
                    photoCallback.onPhotoTaken(null);
                }
                return;
            }
            builder.addTarget(imageReader.getSurface());
            builder.set(
                    CaptureRequest.CONTROL_CAPTURE_INTENT,
                    CaptureRequest.CONTROL_CAPTURE_INTENT_STILL_CAPTURE);
            builder.set(
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
            builder.set(
                    CaptureRequest.CONTROL_AF_TRIGGER,
                    CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            // JPEG_QUALITY takes a byte from 1 to 100, so the default 95 fits unchanged.
            builder.set(
                    CaptureRequest.JPEG_QUALITY,
                    jpegQuality.byteValue());
            int flashMode = CaptureRequest.FLASH_MODE_OFF;
            if (flashEnabled
                    && cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) {
                flashMode = CaptureRequest.FLASH_MODE_TORCH;
            }
            builder.set(CaptureRequest.FLASH_MODE, flashMode);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            stopRepeating();
            if (photoCallback != null) {
                photoCallback.onPhotoTaken(null);
            }
            return;
        }

        // When this runs on the background thread, the still's own results reach captureCallback
        // only after captureRequested is cleared below, so they start no second shot.
        capture(builder.build(), captureCallback);
        backgroundHandler.removeMessages(0);
        captureRequested = false;
        stopRepeating();
    }

    /**
     * Stores the tap point and the rectangle it is measured in and rebuilds previewMatrix for that
     * rectangle; setting hasCategory lets startAutoFocus use a focus region instead of continuous
     * AF. A fresh RectF is passed because computeTransform overwrites it.
     */
    public void setFocusArea(int x, int y, Rect region, CameraCharacteristics characteristics) {
        focusX = x;
        focusY = y;
        displayRect = region;
        hasCategory = region;
        configureTransform(characteristics, new RectF(displayRect));
    }

    /**
     * Setting a callback also requests a shot: captureCallback takes it when AF settles, or
     * message 0 takes it after 1300 ms.
     */
    public void setPhotoCallback(CameraCallbacks.PhotoCallback callback) {
        photoCallback = callback;
        captureRequested = true;
        backgroundHandler.sendEmptyMessageDelayed(0, 1300L);
    }

    public void setFlashEnabled(boolean enabled) {
        flashEnabled = enabled;
    }

    public void setCaptureListener(CameraCallbacks.CaptureListener listener) {
        captureListener = listener;
    }

    /**
     * Without a device it returns before touching the session. startAutoFocus edits the builder
     * first, so the first build carries START triggers when a tap area exists; the repeating
     * request is posted to the background handler while that trigger request is submitted
     * directly.
     */
    public void startPreview() {
        try {
            previewRequestBuilder = createRequest(CameraDevice.TEMPLATE_PREVIEW);
            if (previewRequestBuilder == null) {
                return;
            }
            boolean triggered = startAutoFocus();
            if (previewSurface != null) {
                previewRequestBuilder.addTarget(previewSurface);
            }
            CaptureRequest triggerRequest = previewRequestBuilder.build();
            // The trigger request already holds START. Resetting here keeps the repeating request
            // and later builds from this builder from retriggering AF.
            previewRequestBuilder.set(
                    CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            previewRequestBuilder.set(
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
            setRepeatingRequest(previewRequestBuilder.build(), captureCallback);
            if (triggered) {
                capture(triggerRequest, captureCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether AF and AE precapture START triggers were placed on previewRequestBuilder.
     * The crop region comes from the builder, else the full active array. Without a tap area from
     * setFocusArea it switches to continuous-picture AF and returns false, so startPreview sends
     * no trigger request.
     */
    public boolean startAutoFocus() {
        if (previewRequestBuilder == null) {
            return false;
        }
        cropRegion = previewRequestBuilder.get(CaptureRequest.SCALER_CROP_REGION);
        if (cropRegion == null) {
            cropRegion =
                    cameraCharacteristics.get(
                            CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        }
        if (hasCategory == null || displayRect == null || cropRegion == null) {
            previewRequestBuilder.set(
                    CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            return false;
        }

        previewRequestBuilder.set(
                CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
        previewRequestBuilder.set(
                CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
        // The region gets weight 1000, the top of the Camera2 metering weight range.
        Rect focusRect = computeFocusRect();
        previewRequestBuilder.set(
                CaptureRequest.CONTROL_AF_REGIONS,
                new MeteringRectangle[] {new MeteringRectangle(focusRect, 1000)});
        // The triggers are set only on the builder. startPreview resets both to IDLE after building,
        // so only the single trigger request carries START.
        previewRequestBuilder.set(
                CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
        previewRequestBuilder.set(
                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
        return true;
    }

    /**
     * The square's side is a fifth of displayRect's width, centred on the tap and kept inside
     * displayRect by the clamp bounds, then mapped to sensor pixels and rounded. Example:
     * displayRect (0,0,1000,2000) and tap (500,700) give size 200, half 100 and (400,600,600,800)
     * before mapping.
     */
    public final Rect computeFocusRect() {
        int size = displayRect.width() / 5;
        int halfSize = size / 2;
        int left = MathUtils.clamp(focusX - halfSize, displayRect.left, displayRect.right - size);
        int top = MathUtils.clamp(focusY - halfSize, displayRect.top, displayRect.bottom - size);
        RectF focusRect = new RectF(left, top, left + size, top + size);
        RectF transformed = transformRect(focusRect);
        return toRect(transformed);
    }

    /**
     * Math.round rounds halves upward, so 10.5 becomes 11 and -10.5 becomes -10.
     */
    public final Rect toRect(RectF rectF) {
        Rect result = new Rect();
        result.left = Math.round(rectF.left);
        result.top = Math.round(rectF.top);
        result.right = Math.round(rectF.right);
        result.bottom = Math.round(rectF.bottom);
        return result;
    }

    /**
     * Needs previewMatrix from configureTransform; mapRect yields the axis-aligned bounds of the
     * mapped corners.
     */
    public RectF transformRect(RectF input) {
        RectF output = new RectF();
        previewMatrix.mapRect(output, input);
        return output;
    }

    /**
     * Posted to the background handler instead of run on the caller; does nothing without a
     * session, and session errors are ignored.
     */
    public void setRepeatingRequest(
            final CaptureRequest request, final CameraCaptureSession.CaptureCallback callback) {
        if (captureSession == null) {
            return;
        }
        backgroundHandler.post(
                () -> {
                    try {
                        captureSession.setRepeatingRequest(
                                request, callback, backgroundHandler);
                    } catch (Exception ignored) {
                    }
                });
    }

    /**
     * Unlike setRepeatingRequest this submits on the calling thread, though results still arrive
     * on backgroundHandler.
     */
    public void capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback) {
        if (captureSession == null) {
            return;
        }
        try {
            captureSession.capture(request, callback, backgroundHandler);
        } catch (Exception ignored) {
        }
    }

    /**
     * captureStillPicture calls this after each still and on failure, so preview stays stopped
     * until startPreview runs again.
     */
    public void stopRepeating() {
        if (captureSession != null) {
            try {
                captureSession.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public CameraManager getCameraManagerInstance() {
        return cameraManager;
    }

    /**
     * Set alongside displayRect by setFocusArea; startAutoFocus treats null as no tap area.
     */
    public Rect hasCategory = null;
    /**
     * Crop region last read by startAutoFocus; computeFocusRect does not use it.
     */
    public Rect cropRegion = null;

    /**
     * Drops pending posts and messages, including the fallback capture and any openCamera2 retry;
     * the handler thread itself keeps running.
     */
    public void releaseHandlers() {
        if (backgroundHandler != null) {
            backgroundHandler.removeCallbacksAndMessages(null);
            backgroundHandler = null;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    /**
     * Blocks up to 2000 ms until onClosed opens closeLock; resetting the lock first keeps an
     * earlier open from ending the wait. Called on the background thread it always times out,
     * because closeRunnable waits behind the blocked call; with no device open, onClosed never
     * comes either.
     */
    public void close3() {
        closeLock.close();
        backgroundHandler.post(closeRunnable);
        if (!closeLock.block(/* timeout= */ 2000L)) {
            Log.e("Camera2Api", "Timeout closing camera");
        }
    }

    /**
     * Stores the surfaces and creates a session on the background thread; with no device yet, the
     * stored list waits for onOpened. A CameraAccessException closes the device.
     */
    public void configureSurfaces(final List<Surface> surfaces) {
        if (backgroundHandler == null) {
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
            return;
        }
        backgroundHandler.post(
                () -> {
                    outputSurfaces = surfaces;
                    if (cameraDevice != null && outputSurfaces != null) {
                        try {
                            cameraDevice.createCaptureSession(
                                    surfaces, sessionStateCallback, backgroundHandler);
                        } catch (CameraAccessException e) {
                            cameraDevice.close();
                            cameraDevice = null;
                        }
                    }
                });
    }

    /**
     * Runs on the caller's thread, which from onOpened is the background thread; does nothing
     * until both a device and a surface list exist.
     */
    public final void createCaptureSession() {
        if (cameraDevice != null && outputSurfaces != null) {
            try {
                cameraDevice.createCaptureSession(
                        outputSurfaces, sessionStateCallback, backgroundHandler);
            } catch (CameraAccessException e) {
                cameraDevice.close();
                cameraDevice = null;
            }
        }
    }

    /**
     * Returns null instead of throwing when no device is held; callers treat null as no camera.
     */
    public CaptureRequest.Builder createRequest(int templateType) throws CameraAccessException {
        if (cameraDevice == null) {
            return null;
        }
        return cameraDevice.createCaptureRequest(templateType);
    }
}
