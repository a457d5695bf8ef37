package app.camera.capture;

import androidx.camera.core.Camera;

/** The camera that CameraController bound to the lifecycle, handed to the startCamera callback. */
public final class BoundCamera {
    public final Camera camera;

    public BoundCamera(Camera camera) {
        this.camera = camera;
    }

    public final Camera getCamera() {
        return camera;
    }
}
