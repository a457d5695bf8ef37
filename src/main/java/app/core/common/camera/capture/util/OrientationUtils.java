package app.core.common.camera.capture.util;

/**
 * Turns between the camera sensor and the screen.
 */
public final class OrientationUtils {
    private OrientationUtils() {
    }

    /**
     * A back camera sensor lies 90 degrees from a phone held upright.
     */
    public static int getDefaultOrientation() {
        return 90;
    }
}
