/*
 * Presents a Camera2 camera device through setters and callbacks shaped like the older
 * android.hardware.Camera API. The constructor reads the camera's characteristics, starts a
 * background HandlerThread and asks CameraManager to open the device. Opening is asynchronous:
 * stateCallback later stores the device and sets host. startPreview builds a JPEG ImageReader and
 * a preview Surface, requests a capture session and blocks until CacheEntry reports that the
 * session was configured or failed. Flash, zoom and focus calls edit the shared
 * previewRequestBuilder and resend it. takePicture starts a still-capture sequence that
 * captureCallback moves forward on each completed result, through the imagePath steps, until the
 * JPEG bytes reach pictureCallback.
 */
package app.camera.preview.api.device.legacy;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.CameraProfile;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Rational;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import app.camera.prefs.MathUtils;
import app.core.bridge.nav.sizes.CameraSize;

import com.bramerel.edit.free.CameraApp;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Most fields are public. They are written both by the calling thread and by callbacks that run on
 * watermarkHelper's thread. sessionLock and the class-level lock in CacheEntry.onConfigured are
 * the only locking in this class.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Device implements Analytics {
    // region Constants
    public static final SparseIntArray ORIENTATIONS;

    static {
        // Maps a Surface rotation constant to degrees, where each value is 90 minus the rotation's
        // own degrees, taken modulo 360. For example, ROTATION_90 gives 0 and ROTATION_270 gives
        // (90 - 270) mod 360 = 180.
        ORIENTATIONS = new SparseIntArray();
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }
    // endregion

    public int cameraId;
    /**
     * Final and initialised to null, so getParameters returns null for the whole life of the
     * object.
     */
    public final Camera.Parameters parameters = null;
    /**
     * Holds 85 until initCameraCharacteristics replaces it with the platform's high-quality JPEG
     * setting. takePictureNow narrows it to a byte for JPEG_QUALITY, so it must stay within
     * 0..100.
     */
    public int jpegQuality = 85;

    /**
     * JPEG reader built in createPreviewSession at the adPlacementId size. Only takePictureNow
     * targets its surface, so it receives the final still frames. stopPreview and release close it
     * and set it to null.
     */
    public ImageReader goodsList;

    /**
     * Surface wrapped around adPosition. It is the target of the preview repeating request and of
     * the focus-lock and precapture captures. Each new session releases the old one and creates a
     * new one.
     */
    public Surface maxCount;
    /**
     * Preview texture supplied through setPreviewTexture. It must be set before startPreview,
     * because createPreviewSession sizes it and wraps it in maxCount.
     */
    public SurfaceTexture adPosition;
    /**
     * Non-null only between stateCallback.onOpened and a close, disconnect, error or release.
     * Methods that build requests return early, or fail inside their catch, while it is null.
     */
    public CameraDevice cameraDevice;
    /**
     * Current capture session, set in CacheEntry.onConfigured. It is null before a session exists,
     * after stopPreview or release, and after a configuration or access failure. Most
     * request-sending methods return early when it is null.
     */
    public CameraCaptureSession pollCount;
    /**
     * True when the characteristics report a flash unit. Without a flash unit, setFlashMode sends
     * nothing, applyFlashMode stops after the zoom crop, and getSavedState leaves out the flash
     * mode.
     */
    public boolean isPermanent;

    /**
     * One builder per session, created in createPreviewSession and changed in place by many
     * methods. Any key set on it stays in every later request built from it, so trigger keys must
     * be set back explicitly.
     */
    public CaptureRequest.Builder previewRequestBuilder;
    /**
     * Maximum digital zoom from the characteristics, returned unchanged by getMaxZoom.
     */
    public float extraType;
    /**
     * Sensor active array. setZoom centres its crop rectangle on this rectangle's width and
     * height.
     */
    public Rect extraId;
    /**
     * Same active array as extraId. computeMeteringRect falls back to it when the builder has no
     * crop region set.
     */
    public Rect view;

    /**
     * Background thread whose Looper backs watermarkHelper. Camera state, session and capture
     * callbacks, the image listener and takePicture's work all run on it.
     */
    public HandlerThread adLoader;
    public Handler watermarkHelper;

    /**
     * Time in milliseconds at which the current still-capture step started, or -1 before any
     * capture. updatePrecaptureState measures its 1300 ms and 1200 ms waits from this value.
     */
    public long pollState = -1;
    /**
     * AE state from the most recent completed result, or null when the result did not report one.
     * captureWhenReady treats null the same as converged.
     */
    public Integer pendingCallback = null;
    /**
     * True when the camera accepts at least one AE metering region. autoFocus sets
     * CONTROL_AE_REGIONS only in that case.
     */
    public boolean handler = false;

    public final CameraManager cameraManager;
    /**
     * Stream configuration map from the characteristics. It is the source of preview and picture
     * sizes and of the screen-size check, and it stays null if reading the characteristics failed.
     */
    public StreamConfigurationMap onComplete;

    /**
     * Preview size, with width and height swapped when formSource is set. It sizes the texture
     * buffer and is the image space that computeMeteringRect maps from.
     */
    public Size adView;

    /**
     * Picture size chosen through setPreferredPictureSize. createPreviewSession needs it to build
     * the JPEG ImageReader.
     */
    public Size adPlacementId;

    /**
     * Focus area. setFocusArea stores it as given, and setPreferredPreviewSize resets it to the
     * top-left quarter of the preview. computeMeteringRect reads only its width and height as the
     * tap point, so that default points at the preview centre.
     */
    public Rect adLoading;

    /**
     * Current zoom factor, where 1 means no zoom. getSavedState stores it truncated to an int, so
     * 2.5 is saved as 2.
     */
    public float extraFlag2 = 1f;
    /**
     * Crop rectangle computed by setZoom. Once zoomApplied is true, applyFlashMode copies it into
     * every request it prepares.
     */
    public Rect adDismissed;

    /**
     * Preview-side mode that updateAfState checks on each completed result. 1 is set by setZoom, 5
     * by autoFocus and 7 by setFlashMode. Each handled mode ends by setting it back to 0.
     */
    public int useImageLoader = 0;
    /**
     * AE mode derived from resultCode by setFlashMode and written by applyFlashMode.
     */
    public int resultBitmap = 2;
    /**
     * Flash mode derived from resultCode by setFlashMode and written by applyFlashMode.
     */
    public int watermarkedBitmap = 0;
    /**
     * Flash setting in this class's own numbering: 0 auto, 1 off, 2 on, 3 torch. It stays -2 until
     * setFlashMode is called, and in that state flashModeName returns "" and captureWhenReady runs
     * the precapture.
     */
    public int resultCode = -2;

    /**
     * True once the device has opened. Disconnect, error, release and a failed session
     * configuration set it back to false. startPreview, setZoom, autoFocus and setFlashMode do
     * nothing while it is false.
     */
    public boolean host = false;
    /**
     * When true, the preferred preview and picture sizes are stored with width and height swapped.
     * setDisplayOrientation sets it back to false.
     */
    public boolean formSource = false;

    /**
     * Degrees from setDisplayOrientation, sent as JPEG_ORIENTATION with the final capture.
     */
    public int keyStr = 0;
    /**
     * Set once the current autoFocus result has been reported or a delayed report has been
     * scheduled. It stops a second report for the same call, and autoFocus clears it.
     */
    public boolean extraKey = false;
    /**
     * True when the last result's AF state is missing or is anything other than PASSIVE_SCAN.
     * takePicture uses it to skip the focus-lock step.
     */
    public boolean hasCategory = false;
    /**
     * AF state from the previous result that changed it, or -1 before any result. updateAfState
     * compares against it to spot transitions into and out of PASSIVE_SCAN.
     */
    public int exchangeGender = -1;
    /**
     * Still-capture step: 0 idle, 2 waiting for focus after triggerFocusLock, 3 waiting for
     * precapture to begin after runPrecapture, 4 waiting for precapture to end before the shot.
     */
    public int imagePath = 0;
    /**
     * Set by the first setZoom call and never cleared here. From then on, applyFlashMode adds
     * adDismissed as the crop region of every request it prepares.
     */
    public boolean zoomApplied = false;

    /**
     * Monitor shared by createPreviewSession, which waits on it, and CacheEntry, which sets
     * context and calls notifyAll under it.
     */
    public final Object sessionLock = new Object();

    /**
     * Callback passed to autoFocus. Each place that reports focus checks it for null and then
     * nulls it, so it fires at most once per autoFocus call.
     */
    public Camera.AutoFocusCallback faceCount = null;
    /**
     * Stored only while a session exists. updateAfState calls it with true when AF enters
     * PASSIVE_SCAN and with false when AF leaves it, but only while useImageLoader is 5.
     */
    public Camera.AutoFocusMoveCallback autoFocusMoveCallback = null;

    /**
     * Preview callback. It is never given frames: onConfigured calls it once with null arguments
     * after each session is set up.
     */
    public Camera.PreviewCallback startTime = null;
    /**
     * Receives the JPEG bytes from onImageAvailableListener. takePicture sets it, and
     * setPreviewCallback clears it.
     */
    public Camera.PictureCallback pictureCallback = null;

    /**
     * Passed to openCamera together with watermarkHelper, so these methods run on the background
     * thread, and the fields they write are then read from other threads.
     */
    public final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            cameraDevice = camera;
            host = true;
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            // Closing on disconnect frees the device for other clients. onClosed may then run as
            // well and set the field to null again.
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
            host = false;
        }

        @Override
        public void onClosed(@NonNull CameraDevice camera) {
            super.onClosed(camera);
            cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
            host = false;
        }
    };

    /**
     * The characteristics are read first, so an unsupported camera throws before any thread
     * starts. The thread must exist before openCamera because its handler is passed to
     * CameraManager. Opening finishes later, so right after construction host may still be false
     * and startPreview may do nothing.
     */
    public Camera2Device(int cameraId) throws CameraException {
        this.cameraId = cameraId;
        cameraManager = (CameraManager) CameraApp.getGlobalContext().getSystemService(Context.CAMERA_SERVICE);

        initCameraCharacteristics();

        startBackgroundThread();
        openCamera();
    }

    @Override
    public void enableShutterSound(boolean enabled) {
    }

    /**
     * Runs on watermarkHelper for each JPEG written by takePictureNow. A JPEG image carries its
     * encoded bytes in plane 0. The finally block closes the image so the reader's slots, three in
     * total, are freed; without it the reader stops producing images after three captures.
     */
    public ImageReader.OnImageAvailableListener onImageAvailableListener = reader -> {
        Image image = reader.acquireNextImage();
        if (image == null)
            return;

        try {
            int planesCount = image.getPlanes().length;
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();

            if (buffer == null) {
                return;
            }

            // The bytes are copied out because the buffer belongs to the image and is no longer
            // valid after image.close in the finally block.
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);

            if (pictureCallback != null) {
                pictureCallback.onPictureTaken(data, null);
            }
        } catch (Exception e) {
            // Any failure is only printed, and the picture callback is then not called for that
            // image.
            e.printStackTrace();
        } finally {
            image.close();
        }
    };

    @Override
    public void stopPreview() {
        if (pollCount != null) {
            pollCount.close();
            pollCount = null;
        }

        if (goodsList != null) {
            goodsList.close();
            goodsList = null;
        }
    }

    @Override
    public Camera.Parameters getParameters() {
        return parameters;
    }

    @Override
    public void setParameters(Camera.Parameters parameters) {
    }

    @Override
    public void cancelAutoFocus() {
        boolean isExist = host;
    }

    @Override
    public void reconnect() {
    }

    @Override
    public void release() {
        host = false;
        if (pollCount != null) {
            pollCount.close();
            pollCount = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (goodsList != null) {
            goodsList.close();
            goodsList = null;
        }
        if (maxCount != null) {
            maxCount.release();
            maxCount = null;
        }
        stopBackgroundThread();
    }


    @Override
    public void setPreviewCallbackWithBuffer(Camera.PreviewCallback previewCallback) {
    }

    @Override
    public void setErrorCallback(Camera.ErrorCallback errorCallback) {
    }

    @Override
    public void setPreviewDisplay(SurfaceHolder surfaceHolder) {
    }

    @Override
    public int getFlashMode() {
        return resultCode;
    }

    @Override
    public float getMaxZoom() {
        return extraType;
    }

    @Override
    public void setFocusArea(Rect rect) {
        adLoading = rect;
    }

    @Override
    public void setFlashMode(int flashMode) {
        // resultCode is stored even for values outside 0..3, while the AE and flash fields keep
        // their previous values in that case. For example, 3 gives AE ON with FLASH_MODE_TORCH,
        // and 0 gives AE ON_AUTO_FLASH with flash off.
        resultCode = flashMode;
        // 0 = auto, 1 = off, 2 = on, 3 = torch
        switch (flashMode) {
            case 0:
                resultBitmap = CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH;
                watermarkedBitmap = CameraMetadata.FLASH_MODE_OFF;
                break;
            case 1:
                resultBitmap = CameraMetadata.CONTROL_AE_MODE_ON;
                watermarkedBitmap = CameraMetadata.FLASH_MODE_OFF;
                break;
            case 2:
                resultBitmap = CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH;
                watermarkedBitmap = CameraMetadata.FLASH_MODE_OFF;
                break;
            case 3:
                resultBitmap = CameraMetadata.CONTROL_AE_MODE_ON;
                watermarkedBitmap = CameraMetadata.FLASH_MODE_TORCH;
        }

        // Without a flash unit, an open device or a session, only the fields change.
        // applyFlashMode picks them up in later requests.
        if (!isPermanent || !host || pollCount == null)
            return;

        try {
            previewRequestBuilder.set(CaptureRequest.CONTROL_MODE,
                    CaptureRequest.CONTROL_MODE_AUTO);

            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

            // The preview is first sent with plain AE and flash off. Setting useImageLoader to 7
            // makes the next completed result apply the chosen mode through applyFlashMode and
            // resend, so torch turns on one result after this call.
            if (isPermanent) {
                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_ON);

                previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);

            }
            useImageLoader = 7;

            pollCount.setRepeatingRequest(previewRequestBuilder.build(), captureCallback,
                    watermarkHelper);

            try {
                // Blocks the calling thread for 200 ms after the request is queued.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (CameraAccessException | IllegalStateException ignored) {
        }
    }

    public final boolean isHardwareLevelSupported(int requiredLevel) {
        // Legacy devices are rejected; otherwise a preview size at least as large as the screen is required
        if (requiredLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
            return false;
        }

        // Example: on a 1080x2340 screen the longer side is 2340, so a 1920x1080 output size fails
        // and a 3840x2160 size passes. The loop stops at the first size that passes, so the result
        // is true exactly when any size's longer side reaches the screen's longer side. onComplete
        // must be non-null here.
        Point screenSize = MathUtils.getScreenSize();
        int screenWidth = screenSize.x > screenSize.y ? screenSize.x : screenSize.y;
        Size[] targetResolutions = onComplete.getOutputSizes(SurfaceTexture.class);

        boolean acceptable = false;
        for (Size resolution : targetResolutions) {
            int resolutionWidth = resolution.getHeight() > resolution.getWidth() ?
                    resolution.getHeight() : resolution.getWidth();

            if (screenWidth <= resolutionWidth) {
                acceptable = true;
            } else {
                acceptable = false;
            }

            if (acceptable) {
                break;
            }
        }

        return acceptable;
    }

    @Override
    public void setPreviewTexture(SurfaceTexture surface) {
        this.adPosition = surface;
    }

    @Override
    public void startPreview() {
        if (host) {
            createPreviewSession();
        }
    }

    @Override
    public void startFaceDetection() {
    }

    @Override
    public void stopFaceDetection() {
    }

    /**
     * Builds a new Bundle on each call. It reads the characteristics again, which also refreshes
     * isPermanent, and takes current values from previewRequestBuilder when one exists. A key is
     * added only when its value is present, and a failed characteristics read returns an empty
     * bundle.
     */
    @Override
    public Bundle getSavedState() {
        Bundle bundle = new Bundle();

        CameraCharacteristics characteristics = null;
        try {
            characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
        } catch (CameraAccessException e) {
            e.printStackTrace();
            return bundle;
        }

        Boolean chunk = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        isPermanent = chunk != null && chunk;

        Integer cameraLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        if (cameraLevel != null) {
            bundle.putInt("camera_level_l", cameraLevel);
        }

        Boolean autoExposureLock = previewRequestBuilder != null ? previewRequestBuilder.get(CaptureRequest.CONTROL_AE_LOCK) : null;
        if (autoExposureLock != null)
            bundle.putBoolean("auto_exposure_lock_b", autoExposureLock);

        Boolean autoWhiteBalanceLock = previewRequestBuilder != null ? previewRequestBuilder.get(CaptureRequest.CONTROL_AWB_LOCK) : null;
        if (autoWhiteBalanceLock != null)
            bundle.putBoolean("auto_white_balance_lock_b", autoWhiteBalanceLock);

        Rational exposureCompensationStep = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
        if (exposureCompensationStep != null)
            bundle.putFloat("exposure_compensation_step_d", exposureCompensationStep.floatValue());

        Integer exposureCompensationIndex = previewRequestBuilder != null ? previewRequestBuilder.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION) : null;
        if (exposureCompensationIndex != null)
            bundle.putInt("exposure_compensation_index_l", exposureCompensationIndex);

        Float focalDistanceMax = characteristics.get(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE);
        if (focalDistanceMax != null)
            bundle.putFloat("focus_distance_far_index_d", focalDistanceMax);

        Float focalDistanceMin = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        if (focalDistanceMin != null)
            bundle.putFloat("focus_distance_near_index_d", focalDistanceMin);

        if (previewRequestBuilder != null) {
            Float focalDistance = previewRequestBuilder.get(CaptureRequest.LENS_FOCUS_DISTANCE);
            if (focalDistance != null)
                bundle.putFloat("focus_distance_optimal_index_d", focalDistance);
        }

        if (previewRequestBuilder != null) {
            Integer antibandingMode = previewRequestBuilder.get(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE);
            if (antibandingMode != null)
                bundle.putString("antibanding_s", antibandingModeName(antibandingMode));
        }

        if (isPermanent)
            bundle.putString("flash_mode_s", flashModeName());

        if (previewRequestBuilder != null) {
            Integer focusMode = previewRequestBuilder.get(CaptureRequest.CONTROL_AF_MODE);
            if (focusMode != null)
                bundle.putString("focus_mode_s", afModeName(focusMode));

            Integer sceneMode = previewRequestBuilder.get(CaptureRequest.CONTROL_SCENE_MODE);
            if (sceneMode != null)
                bundle.putString("scene_mode_s", sceneModeName(sceneMode));

            Integer whiteBalanceMode = previewRequestBuilder.get(CaptureRequest.CONTROL_AWB_MODE);
            if (whiteBalanceMode != null)
                bundle.putString("white_balance_s", awbModeName(whiteBalanceMode));

            // Written whenever a builder exists, even if zoom was never set, and in that case it
            // is 1.
            bundle.putInt("zoom_l", (int) extraFlag2);

            Float focalLength = previewRequestBuilder.get(CaptureRequest.LENS_FOCAL_LENGTH);
            if (focalLength != null)
                bundle.putFloat("focal_length_d", focalLength);
        }

        return bundle;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    /**
     * Session state callback with one reused instance, sessionCallback. context means the most
     * recent session request has finished, by configuring or by failing, and createPreviewSession
     * clears it before each request.
     */
    public class CacheEntry extends CameraCaptureSession.StateCallback {
        public boolean context = false;

        @Override
        public void onConfigured(CameraCaptureSession cameraCaptureSession) {
            // Locks the class object, so sessions of all instances are configured one at a time.
            synchronized (Camera2Device.class) {
                // The device closed while the session was being configured. The waiter is woken
                // and no session is stored, so pollCount stays as it was.
                if (cameraDevice == null) {
                    synchronized (sessionLock) {
                        context = true;
                        sessionLock.notifyAll();
                    }
                    return;
                }

                // The session is stored before the repeating request so that captureCallback,
                // which ignores results while pollCount is null, handles the first preview
                // results.
                pollCount = cameraCaptureSession;
                try {
                    previewRequestBuilder.set(CaptureRequest.CONTROL_MODE,
                            CaptureRequest.CONTROL_MODE_AUTO);
                    previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                    previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                            CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
                    // Adds the zoom crop when one exists and the flash settings chosen before the
                    // preview started.
                    applyFlashMode(previewRequestBuilder, false);
                    if (pollCount != null) {
                        pollCount.setRepeatingRequest(previewRequestBuilder.build(),
                                captureCallback,
                                watermarkHelper);
                    }
                } catch (CameraAccessException ignored) {
                    // A failed repeating request leaves no session, so later calls return early
                    // instead of sending to it.
                    pollCount = null;
                } catch (IllegalStateException ignored) {
                    pollCount = null;
                }

                // Signalled after pollCount is set, so createPreviewSession returns with the
                // session in place unless starting the preview failed.
                synchronized (sessionLock) {
                    context = true;
                    sessionLock.notifyAll();
                }

                if (startTime != null)
                    startTime.onPreviewFrame(null, null);

            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
            // A failure still wakes the waiter; otherwise createPreviewSession would block
            // forever. host becomes false, so startPreview does nothing until the device is
            // reopened.
            synchronized (sessionLock) {
                context = true;
                sessionLock.notifyAll();
            }

            host = false;
            pollCount = null;
        }

        @Override
        public void onClosed(@NonNull CameraCaptureSession session) {
        }
    }

    public final void startBackgroundThread() {
        // Must run before openCamera and before any request is sent, since all of them use
        // watermarkHelper. Calling it twice replaces the fields without stopping the first thread.
        adLoader = new HandlerThread("CameraBackground");
        adLoader.start();
        watermarkHelper = new Handler(adLoader.getLooper());
    }

    @Override
    public void takePicture(final Camera.ShutterCallback shutterCallback, final Camera.PictureCallback rawCallback,
                            final Camera.PictureCallback jpegCallback) {
        // Only the JPEG callback is kept; the shutter and raw callbacks are ignored. The work is
        // posted to the background thread, so it runs in order with the capture results that
        // update hasCategory.
        this.pictureCallback = jpegCallback;
        watermarkHelper.post(new Runnable() {
            @Override
            public void run() {
                // If AF is not scanning, the focus-lock step is skipped and the flash decision is
                // made at once. Otherwise triggerFocusLock starts step 2.
                if (hasCategory) {
                    captureWhenReady();
                } else {
                    triggerFocusLock();
                }
            }
        });
    }

    @Override
    public void setPreferredPreviewSize(CameraSize cameraPreviewSize) {
        if (cameraPreviewSize == null)
            return;

        if (formSource) {
            adView = new Size(cameraPreviewSize.getHeight(), cameraPreviewSize.getWidth());
        } else {
            adView = new Size(cameraPreviewSize.getWidth(), cameraPreviewSize.getHeight());
        }

        adLoading = new Rect(0, 0, adView.getWidth() / 2, adView.getHeight() / 2);
    }

    @Override
    public void setPictureSize(CameraSize cameraPictureSize) {
    }

    @Override
    public void setPreferredPictureSize(CameraSize cameraPictureSize) {
        if (cameraPictureSize != null) {
            if (formSource) {
                adPlacementId = new Size(cameraPictureSize.getHeight(), cameraPictureSize.getWidth());
            } else {
                adPlacementId = new Size(cameraPictureSize.getWidth(), cameraPictureSize.getHeight());
            }
        }
    }

    @Override
    public void setPreviewSize(CameraSize cameraPreviewSize) {
    }

    @Override
    public void setSizeMode(int sizeMode) {
    }

    @Override
    public void setDisplayOrientation(int degrees) {
        // Only stores the angle for the JPEG orientation tag. The preview itself is not rotated
        // here.
        formSource = false;
        keyStr = degrees;
    }

    @Override
    public List<CameraSize> getSupportedPreviewSizes2() {
        // Returns null when the configuration map could not be read. Otherwise the list follows
        // the map's order.
        if (onComplete == null)
            return null;

        Size[] outputSizes = onComplete.getOutputSizes(SurfaceTexture.class);

        List<CameraSize> result = new ArrayList<>();
        for (Size size : outputSizes) {
            result.add(new CameraSize(size.getWidth(), size.getHeight()));
        }

        return result;
    }

    @Override
    public List<CameraSize> getSupportedPictureSizes2() {
        if (onComplete == null)
            return null;

        Size[] outputSizes = onComplete.getOutputSizes(ImageFormat.JPEG);

        List<CameraSize> result = new ArrayList<>();
        for (Size size : outputSizes) {
            result.add(new CameraSize(size.getWidth(), size.getHeight()));
        }

        return result;
    }

    @Override
    public void setZoom(float zoom) {
        extraFlag2 = zoom;
        zoomApplied = true;

        if (!host || pollCount == null)
            return;

        try {
            // Example: a 4000x3000 active array at zoom 2 gives a centre of (2000, 1500) and
            // half-sizes of 1000 and 750, so the crop is Rect(1000, 750, 3000, 2250), half the
            // width and half the height.
            int centerWidth = extraId.width() / 2;
            int centerHeight = extraId.height() / 2;
            int minWidth = (int) (extraId.width() / (extraFlag2 * 2.0));
            int minHeight = (int) (extraId.height() / (extraFlag2 * 2.0));

            adDismissed = new Rect(centerWidth - minWidth, centerHeight - minHeight,
                    centerWidth + minWidth, centerHeight + minHeight);

            previewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, adDismissed);

            // The next completed result only sets this back to 0; no other action is taken for
            // this value.
            useImageLoader = 1;

            previewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            pollCount.setRepeatingRequest(previewRequestBuilder.build(), captureCallback,
                    watermarkHelper);
        } catch (CameraAccessException | IllegalStateException ignored) {
        }
    }

    @Override
    public boolean isSmoothZoomSupported() {
        return true;
    }

    @Override
    public void setZoomChangeListener(Camera.OnZoomChangeListener zoomChangeListener) {
    }

    @Override
    public void setFaceDetectionListener(Object listener) {
    }

    @Override
    public void autoFocus(Object callback) {
        // Does nothing without an open device and a session, and then the callback is not stored
        // and never called.
        if (!host || pollCount == null)
            return;

        // The argument must be a Camera.AutoFocusCallback or null; any other type throws
        // ClassCastException here, outside the try block.
        faceCount = (Camera.AutoFocusCallback) callback;

        try {
            // Mode 5 makes updateAfState watch the AF state and report to faceCount. Clearing
            // extraKey allows one new report.
            useImageLoader = 5;
            extraKey = false;

            previewRequestBuilder.set(CaptureRequest.CONTROL_MODE,
                    CaptureRequest.CONTROL_MODE_AUTO);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_AUTO);

            // The region is the tap point from computeMeteringRect, with the maximum weight of
            // 1000.
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS,
                    new MeteringRectangle[]{
                            new MeteringRectangle(computeMeteringRect(), 1000)
                    }
            );

            // Only if the device supports AE metering regions
            if (handler) {
                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS,
                        new MeteringRectangle[]{
                                new MeteringRectangle(computeMeteringRect(), 1000)
                        }
                );
            }

            applyFlashMode(previewRequestBuilder, false);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);

            // Requests are sent in this order: the new repeating preview with idle triggers, one
            // extra capture with the same settings, then the repeating preview with AF and AE
            // precapture set to START.
            pollCount.setRepeatingRequest(previewRequestBuilder.build(), captureCallback,
                    watermarkHelper);

            pollCount.capture(previewRequestBuilder.build(), captureCallback, watermarkHelper);

            // Start focusing
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CaptureRequest.CONTROL_AF_TRIGGER_START);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            pollCount.setRepeatingRequest(previewRequestBuilder.build(), captureCallback,
                    watermarkHelper);

            // Reset the afTrigger state
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        } catch (CameraAccessException | IllegalStateException ignored) {
        }
    }

    @Override
    public void setAutoFocusMoveCallback(Object callback) {
        // Without an open device and a session, the callback is dropped rather than stored.
        if (!host || pollCount == null)
            return;

        this.autoFocusMoveCallback = (Camera.AutoFocusMoveCallback) callback;
    }

    @Override
    public void addCallbackBuffer(byte[] callbackBuffer) {
    }

    @Override
    public void setPreviewCallback(Camera.PreviewCallback previewCallback) {
        // Clearing pictureCallback means JPEG images that arrive after this call are closed
        // without being delivered.
        this.startTime = previewCallback;
        this.pictureCallback = null;
    }

    /**
     * Step 2 of a still capture. It sends one still-capture-template request to the preview
     * surface with AF in AUTO mode, the tap region and AF START. Setting imagePath to 2 makes
     * updatePrecaptureState call captureWhenReady once the AF state is no longer PASSIVE_SCAN.
     */
    public final void triggerFocusLock() {
        if (cameraDevice == null || pollCount == null)
            return;

        try {
            final CaptureRequest.Builder captureStillPictureBuilder =
                    cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            // Targets the preview surface, so this request drives focus without producing a JPEG.
            captureStillPictureBuilder.addTarget(maxCount);

            captureStillPictureBuilder.set(CaptureRequest.CONTROL_MODE,
                    CaptureRequest.CONTROL_MODE_AUTO);
            captureStillPictureBuilder.set(CaptureRequest.CONTROL_CAPTURE_INTENT,
                    CaptureRequest.CONTROL_CAPTURE_INTENT_STILL_CAPTURE);
            captureStillPictureBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_AUTO);

            Rect meterRect = computeMeteringRect();

            captureStillPictureBuilder.set(CaptureRequest.CONTROL_AF_REGIONS,
                    new MeteringRectangle[]{new MeteringRectangle(meterRect,
                            1000)});

            captureStillPictureBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CaptureRequest.CONTROL_AF_TRIGGER_START);

            applyFlashMode(captureStillPictureBuilder, false);

            // Marks the start of the step for the timed waits in updatePrecaptureState.
            pollState = System.currentTimeMillis();
            imagePath = 2;

            pollCount.capture(captureStillPictureBuilder.build(), captureCallback, watermarkHelper);
        } catch (Exception ignored) {
        }
    }

    /**
     * Step 3 of a still capture. It sends one request with AE precapture START and flash settings
     * built with para true. Setting imagePath to 3 hands control to updatePrecaptureState, which
     * waits for precapture to begin. Any exception, including a missing session, is swallowed and
     * leaves imagePath unchanged.
     */
    public final void runPrecapture() {
        if (cameraDevice == null) {
            return;
        }

        try {
            final CaptureRequest.Builder captureStillPictureBuilder =
                    cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureStillPictureBuilder.addTarget(maxCount);

            captureStillPictureBuilder.set(CaptureRequest.CONTROL_CAPTURE_INTENT,
                    CaptureRequest.CONTROL_CAPTURE_INTENT_STILL_CAPTURE);
            captureStillPictureBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            captureStillPictureBuilder
                    .set(CaptureRequest.CONTROL_AF_TRIGGER,
                            CaptureRequest.CONTROL_AF_TRIGGER_IDLE);

            // Passing true lets flash mode "on" request a single flash during metering.
            applyFlashMode(captureStillPictureBuilder, true);

            pollState = System.currentTimeMillis();

            captureStillPictureBuilder
                    .set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                            CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            imagePath = 3;

            pollCount.capture(captureStillPictureBuilder.build(), captureCallback, watermarkHelper);
        } catch (Exception ignored) {
        }
    }

    /**
     * Prepares a request with the zoom crop, once zoom is in use, and with the AE and flash modes.
     * CaptureRequest.FLASH_MODE_TORCH has the value 2, which is "on" in resultCode's numbering. So
     * with para true, "on" gets ALWAYS_FLASH with a single flash, and every other case uses the
     * fields set by setFlashMode.
     */
    public final void applyFlashMode(CaptureRequest.Builder captureRequest, boolean para) {
        if (zoomApplied)
            captureRequest.set(CaptureRequest.SCALER_CROP_REGION, adDismissed);

        if (!isPermanent)
            return;

        if (resultCode == CaptureRequest.FLASH_MODE_TORCH && para) {
            captureRequest.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
            captureRequest.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_SINGLE);
        } else {
            captureRequest.set(CaptureRequest.CONTROL_AE_MODE, resultBitmap);
            captureRequest.set(CaptureRequest.FLASH_MODE, watermarkedBitmap);
        }
    }

    /**
     * Shared by all requests. On each completed result it advances two state machines: the
     * preview-side useImageLoader in updateAfState and the still-capture imagePath in
     * updatePrecaptureState.
     */
    public final CameraCaptureSession.CaptureCallback captureCallback
            = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session,
                                        @NonNull CaptureRequest request,
                                        @NonNull CaptureResult partialResult) {

        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                       @NonNull CaptureRequest request,
                                       @NonNull TotalCaptureResult result) {
            // Results that arrive after stopPreview or release have cleared the session are
            // ignored.
            if (session == null || pollCount == null)
                return;
            updateAfState(result);
            updatePrecaptureState(result);
        }

        // Handles one result for the preview-side mode. Whatever the mode, it ends by storing any
        // new AF state in exchangeGender, so the next call can detect changes.
        public final void updateAfState(CaptureResult result) {
            Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
            Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);

            switch (useImageLoader) {
                case 0:
                    useImageLoader = 0;
                    break;
                case 1: {
                    useImageLoader = 0;
                    break;
                }
                case 5:
                    // A move into PASSIVE_SCAN from another state reports that focus is moving. A
                    // move out of PASSIVE_SCAN reports that it stopped.
                    if (afState != null && afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN && afState != exchangeGender) {
                        if (autoFocusMoveCallback != null) {
                            autoFocusMoveCallback.onAutoFocusMoving(true, null);
                        }
                    } else if (afState != null && exchangeGender == CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN && afState != exchangeGender) {
                        if (autoFocusMoveCallback != null) {
                            autoFocusMoveCallback.onAutoFocusMoving(false, null);
                        }
                    }

                    // The AF state did not change since the last change. One report is scheduled
                    // 400 ms later, and the rest of this mode is skipped for this result.
                    if (afState != null && afState == exchangeGender) {
                        if (!extraKey) {
                            extraKey = true;
                            watermarkHelper.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The null check turns this into a no-op if faceCount was
                                    // already reported by another path.
                                    if (faceCount != null) {
                                        useImageLoader = 0;

                                        faceCount.onAutoFocus(true, null);
                                        faceCount = null;
                                        triggerPrecapture();
                                    }
                                }
                            }, 400);
                        }
                        break;
                    }

                    // Locked or passive-focused counts as focused. Focus is then reported at once,
                    // at most once, and the triggers are cancelled through triggerPrecapture.
                    boolean isFocused = (afState != null
                            && (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                            || afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED));
                    if (isFocused) {
                        if (!extraKey && faceCount != null) {
                            faceCount.onAutoFocus(true, null);
                            faceCount = null;
                            extraKey = true;
                        }
                        useImageLoader = 0;
                        triggerPrecapture();
                    } else if (!extraKey) {
                        extraKey = true;
                        watermarkHelper.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (faceCount != null) {
                                    useImageLoader = 0;

                                    faceCount.onAutoFocus(true, null);
                                    faceCount = null;
                                    triggerPrecapture();
                                }
                            }
                        }, 400);
                    }

                    break;
                case 6:
                    useImageLoader = 0;
                    break;
                // Second half of setFlashMode: the preview was just sent with flash off, and now
                // the chosen AE and flash modes are applied and the request is resent.
                case 7:
                    useImageLoader = 0;

                    try {
                        applyFlashMode(previewRequestBuilder, false);

                        if (pollCount != null) {
                            pollCount.setRepeatingRequest(previewRequestBuilder.build(),
                                    captureCallback,
                                    watermarkHelper);
                        }

                        try {
                            // Sleeps on the background thread, so results and images queued behind
                            // it wait 200 ms.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } catch (CameraAccessException | IllegalStateException ignored) {
                    }

                    break;
            }

            if (afState != null && afState != exchangeGender) {
                exchangeGender = afState;
            }
        }

        // Sets the AF and AE precapture triggers to CANCEL and restores plain AE before applying
        // flash. For resultCode 2 ("on"), the preview itself runs with auto flash and the flash
        // off. The repeating request is then resent if a session exists.
        public final void triggerPrecapture() {
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
            previewRequestBuilder
                    .set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                            CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_CANCEL);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                    CaptureRequest.CONTROL_AE_MODE_ON);
            applyFlashMode(previewRequestBuilder, false);

            if (resultCode == CaptureRequest.FLASH_MODE_TORCH) {
                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                previewRequestBuilder.set(CaptureRequest.FLASH_MODE,
                        CaptureRequest.FLASH_MODE_OFF);
            }

            try {
                if (pollCount != null) {
                    pollCount.setRepeatingRequest(previewRequestBuilder.build(), captureCallback,
                            watermarkHelper);
                }
            } catch (CameraAccessException | IllegalStateException ignored) {
            }
        }

        // Records the AE state and hasCategory from every result, then advances imagePath. Step 2
        // goes to captureWhenReady once AF is no longer scanning. Step 3 moves to step 4 as soon
        // as AE is in PRECAPTURE or does not report a state, or after 1300 ms otherwise. Step 4
        // shoots when AE leaves PRECAPTURE or does not report a state, or after 1200 ms.
        public final void updatePrecaptureState(CaptureResult partialResult) {
            // Verifier l'etat du focus et de la lumiere
            Integer aeState = partialResult.get(CaptureResult.CONTROL_AE_STATE);
            Integer afState = partialResult.get(CaptureResult.CONTROL_AF_STATE);

            pendingCallback = aeState;

            hasCategory = afState == null || afState != CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN;

            switch (imagePath) {
                case 0:
                    break;
                case 2:
                    if (hasCategory) {
                        // Cleared before captureWhenReady, so a later result does not start a
                        // second shot while runPrecapture or takePictureNow sets the next step.
                        imagePath = 0;
                        captureWhenReady();
                    }
                    break;
                case 3:
                    if (aeState != null && aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        if (pollState != -1 &&
                                System.currentTimeMillis() - pollState >= 1300) {
                            imagePath = 4;
                            // The 1200 ms wait of step 4 is timed from this moment.
                            pollState = System.currentTimeMillis();
                        }
                    } else {
                        imagePath = 4;
                        pollState = System.currentTimeMillis();
                    }
                    break;
                case 4:
                    if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        takePictureNow();
                        imagePath = 0;
                    } else {
                        if (pollState != -1 &&
                                System.currentTimeMillis() - pollState >= 1200) {
                            takePictureNow();
                            imagePath = 0;
                        }
                    }

                    break;
            }
        }
    };

    /**
     * host is cleared first and is set again only by stateCallback.onOpened. On API 23 and above
     * without camera permission, nothing is requested, so the device never opens. An access
     * failure is also ignored.
     */
    public final void openCamera() {
        this.host = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int cameraAccessCheck =
                        CameraApp.getGlobalContext().checkSelfPermission(Manifest.permission.CAMERA);

                if (cameraAccessCheck == PackageManager.PERMISSION_GRANTED) {
                    cameraManager.openCamera(String.valueOf(cameraId), stateCallback, watermarkHelper);
                }
            } else {
                cameraManager.openCamera(String.valueOf(cameraId), stateCallback, watermarkHelper);
            }
        } catch (CameraAccessException ignored) {
        }
    }

    /**
     * quitSafely lets messages that are already due run before the Looper stops, and join waits
     * for the thread to end. Calling this on adLoader's own thread would make join wait on itself.
     * If the join is interrupted, both fields keep their values.
     */
    public final void stopBackgroundThread() {
        if (adLoader == null)
            return;

        adLoader.quitSafely();

        try {
            adLoader.join();
            adLoader = null;
            watermarkHelper = null;
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Turns an antibanding constant into a text label for the saved-state bundle. Values that are
     * not listed give "".
     */
    public final String antibandingModeName(int value) {
        switch (value) {
            case CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_OFF:
                return "OFF";
            case CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_50HZ:
                return "50HZ";
            case CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_60HZ:
                return "60HZ";
            case CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_AUTO:
                return "AUTO";
        }
        return "";
    }

    /**
     * Turns an AF mode into a text label. Values that are not listed give "".
     */
    public final String afModeName(int value) {
        switch (value) {
            case CameraMetadata.CONTROL_AF_MODE_OFF:
                return "OFF";
            case CameraMetadata.CONTROL_AF_MODE_AUTO:
                return "AUTO";
            case CameraMetadata.CONTROL_AF_MODE_MACRO:
                return "MACRO";
            case CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO:
                return "CONTINUOUS_VIDEO";
            case CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE:
                return "CONTINUOUS_PICTURE";
            case CameraMetadata.CONTROL_AF_MODE_EDOF:
                return "CONTROL_AF_MODE_EDOF";
        }

        return "";
    }

    /**
     * Turns an AWB mode into a text label. Values that are not listed give "".
     */
    public final String awbModeName(int value) {
        switch (value) {
            case CameraMetadata.CONTROL_AWB_MODE_OFF:
                return "CONTROL_AWB_MODE_OFF";
            case CameraMetadata.CONTROL_AWB_MODE_AUTO:
                return "CONTROL_AWB_MODE_AUTO";
            case CameraMetadata.CONTROL_AWB_MODE_INCANDESCENT:
                return "CONTROL_AWB_MODE_INCANDESCENT";
            case CameraMetadata.CONTROL_AWB_MODE_FLUORESCENT:
                return "CONTROL_AWB_MODE_FLUORESCENT";
            case CameraMetadata.CONTROL_AWB_MODE_WARM_FLUORESCENT:
                return "CONTROL_AWB_MODE_WARM_FLUORESCENT";
            case CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT:
                return "CONTROL_AWB_MODE_DAYLIGHT";
            case CameraMetadata.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT:
                return "CONTROL_AWB_MODE_CLOUDY_DAYLIGHT";
            case CameraMetadata.CONTROL_AWB_MODE_TWILIGHT:
                return "CONTROL_AWB_MODE_TWILIGHT";
            case CameraMetadata.CONTROL_AWB_MODE_SHADE:
                return "CONTROL_AWB_MODE_SHADE";
        }

        return "";
    }

    /**
     * Turns a scene mode into a text label. Values that are not listed give "".
     */
    public final String sceneModeName(int value) {
        switch (value) {
            case CameraMetadata.CONTROL_SCENE_MODE_DISABLED:
                return "CONTROL_SCENE_MODE_DISABLED";
            case CameraMetadata.CONTROL_SCENE_MODE_FACE_PRIORITY:
                return "CONTROL_SCENE_MODE_FACE_PRIORITY";
            case CameraMetadata.CONTROL_SCENE_MODE_ACTION:
                return "CONTROL_SCENE_MODE_ACTION";
            case CameraMetadata.CONTROL_SCENE_MODE_PORTRAIT:
                return "CONTROL_SCENE_MODE_PORTRAIT";
            case CameraMetadata.CONTROL_SCENE_MODE_LANDSCAPE:
                return "CONTROL_SCENE_MODE_LANDSCAPE";
            case CameraMetadata.CONTROL_SCENE_MODE_NIGHT:
                return "CONTROL_SCENE_MODE_NIGHT";
            case CameraMetadata.CONTROL_SCENE_MODE_NIGHT_PORTRAIT:
                return "CONTROL_SCENE_MODE_NIGHT_PORTRAIT";
            case CameraMetadata.CONTROL_SCENE_MODE_THEATRE:
                return "CONTROL_SCENE_MODE_THEATRE";
            case CameraMetadata.CONTROL_SCENE_MODE_BEACH:
                return "CONTROL_SCENE_MODE_BEACH";
            case CameraMetadata.CONTROL_SCENE_MODE_SNOW:
                return "CONTROL_SCENE_MODE_SNOW";
            case CameraMetadata.CONTROL_SCENE_MODE_SUNSET:
                return "CONTROL_SCENE_MODE_SUNSET";
            case CameraMetadata.CONTROL_SCENE_MODE_STEADYPHOTO:
                return "CONTROL_SCENE_MODE_STEADYPHOTO";
            case CameraMetadata.CONTROL_SCENE_MODE_FIREWORKS:
                return "CONTROL_SCENE_MODE_FIREWORKS";
            case CameraMetadata.CONTROL_SCENE_MODE_SPORTS:
                return "CONTROL_SCENE_MODE_SPORTS";
            case CameraMetadata.CONTROL_SCENE_MODE_PARTY:
                return "CONTROL_SCENE_MODE_PARTY";
            case CameraMetadata.CONTROL_SCENE_MODE_CANDLELIGHT:
                return "CONTROL_SCENE_MODE_CANDLELIGHT";
            case CameraMetadata.CONTROL_SCENE_MODE_BARCODE:
                return "CONTROL_SCENE_MODE_BARCODE";
            case CameraMetadata.CONTROL_SCENE_MODE_HIGH_SPEED_VIDEO:
                return "CONTROL_SCENE_MODE_HIGH_SPEED_VIDEO";
            case CameraMetadata.CONTROL_SCENE_MODE_HDR:
                return "CONTROL_SCENE_MODE_HDR";
            case 19:
                return "CONTROL_SCENE_MODE_FACE_PRIORITY_LOW_LIGHT";
        }
        return "";
    }

    /**
     * Uses the same numbering as setFlashMode. The initial -2, and any other value outside 0..3,
     * gives "".
     */
    public final String flashModeName() {
        switch (resultCode) {
            case 0:
                return "auto";
            case 1:
                return "off";
            case 2:
                return "on";
            case 3:
                return "torch";
        }
        return "";
    }

    /**
     * Decides the flash path once focus is settled. Example: with auto flash (0) and an AE state
     * of SEARCHING, the check fails, so runPrecapture starts step 3. Flash "on" (2) and the unset
     * value -2 also go to runPrecapture.
     */
    public final void captureWhenReady() {
        if (pollCount == null) {
            return;
        }

        // Flash off or torch, or auto flash with converged exposure: capture directly; otherwise run the precapture first
        final boolean evaluate = resultCode == 1 ||
                resultCode == 3;
        final boolean check = pendingCallback == null ||
                pendingCallback == CaptureResult.CONTROL_AE_STATE_CONVERGED;
        final boolean result = resultCode == 0 && check;

        if (evaluate || result) {
            takePictureNow();
        } else {
            runPrecapture();
        }
    }

    /**
     * Final shot. The request targets the ImageReader surface, so the JPEG arrives in
     * onImageAvailableListener. It returns early without a device or a session, and all other
     * failures are swallowed.
     */
    public void takePictureNow() {
        try {
            if (cameraDevice == null) {
                return;
            }

            if (pollCount == null)
                return;

            final CaptureRequest.Builder captureBuilder =
                    cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            // goodsList must be non-null, so a session must have been created since the last
            // stopPreview.
            captureBuilder.addTarget(goodsList.getSurface());

            captureBuilder.set(CaptureRequest.CONTROL_CAPTURE_INTENT,
                    CaptureRequest.CONTROL_CAPTURE_INTENT_STILL_CAPTURE);

            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

            applyFlashMode(captureBuilder, false);

            captureBuilder
                    .set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                            CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
            captureBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CaptureRequest.CONTROL_AF_TRIGGER_IDLE);

            // The torch mode (3) keeps the torch lit for the shot.
            if (resultCode == 3) {
                captureBuilder.set(CaptureRequest.FLASH_MODE,
                        CaptureRequest.FLASH_MODE_TORCH);
            } else {
                // Every mode other than torch sends the final capture with FLASH_MODE_OFF,
                // replacing the value set by applyFlashMode.
                captureBuilder.set(CaptureRequest.FLASH_MODE,
                        CaptureRequest.FLASH_MODE_OFF);
            }

            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, keyStr);
            captureBuilder.set(CaptureRequest.JPEG_QUALITY, (byte) jpegQuality);

            // Ends the still-capture sequence before the request is sent, so later results do not
            // fire a second shot.
            imagePath = 0;

            if (pollCount != null) {
                pollCount.capture(captureBuilder.build(), captureCallback, watermarkHelper);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Requires adPlacementId, adView, adPosition and cameraDevice to be set. If one is missing,
     * the resulting exception is swallowed, no session is requested, and the call returns without
     * waiting.
     */
    public final void createPreviewSession() {
        try {
            // Up to three JPEG images can be held at once, and each is closed by
            // onImageAvailableListener.
            goodsList = ImageReader.newInstance(adPlacementId.getWidth(), adPlacementId.getHeight(),
                    ImageFormat.JPEG /*captureFormat*/, /*maxImages*/3);
            goodsList.setOnImageAvailableListener(onImageAvailableListener, watermarkHelper);

            // The texture buffer must match adView so that preview frames have the size
            // computeMeteringRect assumes.
            adPosition.setDefaultBufferSize(adView.getWidth(), adView.getHeight());
            if (maxCount != null)
                maxCount.release();
            maxCount = new Surface(adPosition);

            // A new builder per session drops all earlier settings. Zoom comes back only through
            // applyFlashMode when zoomApplied is true.
            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder
                    .set(CaptureRequest.CONTROL_CAPTURE_INTENT,
                            CaptureRequest.CONTROL_CAPTURE_INTENT_PREVIEW);

            previewRequestBuilder.addTarget(maxCount);
            sessionCallback.context = false;
            cameraDevice.createCaptureSession(
                    Arrays.asList(maxCount, goodsList.getSurface()),
                    sessionCallback,
                    watermarkHelper
            );

            // Blocks the caller until sessionCallback sets context and calls notifyAll. Those
            // callbacks run on the watermarkHelper thread, so calling this method on that thread
            // would wait forever. context is cleared before each session is requested, so this
            // loop waits until that session has been configured or has failed.
            synchronized (sessionLock) {
                // Recuperer la session de maniere synchronone
                while (!sessionCallback.context) {
                    try {
                        sessionLock.wait();
                    } catch (InterruptedException e) {
                        // An interrupt is only printed, and the loop keeps waiting for context.
                        e.printStackTrace();
                    }
                }
            }
        } catch (CameraAccessException ignored) {
            // No session exists after an access failure, so pollCount is cleared for the
            // early-return checks.
            pollCount = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Maps the adLoading point from preview pixels into sensor coordinates inside the current crop
     * region, or inside the active array if no crop is set. Example: a 1920x1080 preview on a
     * 4000x3000 crop at origin 0 takes the else branch, with scale 4000/1920 ≈ 2.083 and shiftY
     * (3000 - 2250)/2 = 375. The default 960x540 point then lands at (2000, 1500), and the ±5% box
     * is Rect(1800, 1350, 2200, 1650).
     */
    public final Rect computeMeteringRect() {
        Rect rectanglePartial = new Rect();

        int imageWidth = adView.getWidth();
        int imageHeight = adView.getHeight();

        Rect activeRect = previewRequestBuilder.get(CaptureRequest.SCALER_CROP_REGION);
        if (activeRect == null) {
            activeRect = view;
        }

        int sensorWidth = activeRect.width();
        int sensorHeight = activeRect.height();

        int shiftX, shiftY;
        float scale;
        // The branch picks the scale that fits the preview inside the crop along one axis and
        // centres it along the other by the shift.
        if (imageHeight * sensorWidth > imageWidth * sensorHeight) {
            shiftY = 0;
            shiftX = (int) (sensorWidth - imageWidth * (float) (scale = (float) (sensorHeight * 1.0 / imageHeight))) / 2;
        } else {
            shiftX = 0;
            shiftY = (int) (sensorHeight - imageHeight * (float) (scale = (float) (sensorWidth * 1.0 / imageWidth))) / 2;
        }

        float tap_x = adLoading.width() * scale + shiftX + activeRect.left;
        float tap_y = adLoading.height() * scale + shiftY + activeRect.top;

        // Compares cameraId with the facing constant, and when they match mirrors y within the
        // crop height. The centre point maps to the same y either way.
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Invert the y
            tap_y = sensorHeight - adLoading.height() * scale - shiftY + activeRect.top;
        }

        // Each edge is clamped to [left, right] or [top, bottom] of the crop rectangle. A tap near a
        // border therefore gives a smaller box.
        int rectLeft = MathUtils.clamp((int) (tap_x - activeRect.width() * 0.05), activeRect.left, activeRect.right);
        int rectRight = MathUtils.clamp((int) (tap_x + activeRect.width() * 0.05), activeRect.left, activeRect.right);
        int rectTop = MathUtils.clamp((int) (tap_y - activeRect.height() * 0.05), activeRect.top, activeRect.bottom);
        int rectBottom = MathUtils.clamp((int) (tap_y + activeRect.height() * 0.05), activeRect.top, activeRect.bottom);

        rectanglePartial.left = rectLeft;
        rectanglePartial.right = rectRight;
        rectanglePartial.top = rectTop;
        rectanglePartial.bottom = rectBottom;

        return rectanglePartial;
    }

    /**
     * One instance for every session, so context always refers to the most recent request. It is
     * created along with the other field initialisers, before the constructor body calls
     * openCamera.
     */
    public final CacheEntry sessionCallback = new CacheEntry();

    /**
     * Fills the capability fields and throws CameraException when the hardware check fails or an
     * AssertionError occurs. A CameraAccessException is ignored, and the fields then keep their
     * defaults, with onComplete, extraId and view left null.
     */
    public final void initCameraCharacteristics() throws CameraException {
        try {
            // The platform lookup may throw at runtime, and 85 is then kept as the quality.
            jpegQuality = CameraProfile.getJpegEncodingQualityParameter(CameraProfile.QUALITY_HIGH);
        } catch (RuntimeException e) {
            jpegQuality = 85;
        }

        try {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
            onComplete = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

            Boolean chunk = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            isPermanent = chunk != null && chunk;

            extraType = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
            extraId = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

            // Unboxed into an int, so a missing value throws NullPointerException, which this
            // method does not catch.
            int cameraLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            view = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

            // A count of AE regions above zero lets autoFocus also meter exposure at the tap
            // point.
            handler = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) > 0;

            // Checked last, after all fields are filled. It rejects LEGACY devices and devices
            // with no preview size at least as long as the screen.
            if (!isHardwareLevelSupported(cameraLevel)) {
                throw new CameraException();
            }
        } catch (CameraAccessException ignored) {
        } catch (AssertionError e) {
            throw new CameraException();
        }
    }

}
