package app.ui.common.camera.internal;

import app.ui.common.camera.model.CameraInfo;

/**
 * What the camera preview takes pictures at: the ratio, in the sensor's terms as the widget reads it
 * (4:3 is an upright 3:4 picture), and the JPEG quality.
 */
public final class CameraSettings {
    public CameraInfo ratio = new CameraInfo(4, 3);
    public int jpegQuality = 95;
}
