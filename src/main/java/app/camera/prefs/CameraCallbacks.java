package app.camera.prefs;

import android.graphics.Matrix;

import java.util.List;

/** Callbacks of the Camera1 and Camera2 still-capture controllers, and their focus helpers. */
public final class CameraCallbacks {
    private CameraCallbacks() {
    }

    /** A still capture: started, then the JPEG bytes (null when the capture failed). */
    public interface PhotoCallback {
        void onCaptureStarted();

        void onPhotoTaken(byte[] data);
    }

    /** The camera's state: opened, its Camera2 session configured, its Camera1 preview ready. */
    public interface CaptureListener {
        void onCameraOpened();

        void onSessionConfigured();

        void onReady();
    }

    /**
     * Maps the driver's focus coordinates (-1000..1000) onto a view of the given size, mirrored for
     * the front camera and turned by the display orientation.
     */
    public static void buildFocusMatrix(Matrix matrix, boolean mirrored, int displayOrientation,
                                        int viewWidth, int viewHeight) {
        matrix.setScale(mirrored ? -1f : 1f, 1f);
        matrix.postRotate(displayOrientation);
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }

    public static boolean isModeSupported(String mode, List<String> supportedModes) {
        return supportedModes != null && supportedModes.contains(mode);
    }
}
