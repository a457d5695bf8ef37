package app.camera.capture.model;

/** What the camera is bound for: a still picture or a video. */
public enum CaptureMode {
    PICTURE,
    VIDEO
}
