package app.ui.common.camera.internal;

import app.ui.common.camera.model.CameraInfo;

/**
 * What the camera preview takes pictures at: the ratio and the JPEG quality.
 */
public final class CameraSettings {
    public CameraInfo ratio = new CameraInfo(3, 4);
    public int jpegQuality = 95;
}
