package app.camera.capture.model;

/** Flash of a picture capture; each maps to the ImageCapture flash mode of the same name. */
public enum FlashMode {
    ON,
    AUTO,
    OFF
}
