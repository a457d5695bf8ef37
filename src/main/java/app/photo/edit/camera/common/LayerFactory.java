package app.photo.edit.camera.common;

import app.config.remote.RemoteFlags;

/** Whether the camera result page's actions are on (the remote switch of the result pages). */
public final class LayerFactory {
    private LayerFactory() {
    }

    public static boolean isEnabled() {
        return RemoteFlags.isFeatureTenOn();
    }
}
