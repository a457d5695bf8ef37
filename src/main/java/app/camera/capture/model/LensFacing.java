package app.camera.capture.model;

/** Which camera is used: the back or the front one. */
public enum LensFacing {
    BACK,
    FRONT
}
