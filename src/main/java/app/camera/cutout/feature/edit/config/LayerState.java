package app.camera.cutout.feature.edit.config;

import app.camera.cutout.feature.util.AppPrefs;

/** Whether the result panel shows its preview/list tabs: only when there are result items to list. */
public final class LayerState {
    private LayerState() {
    }

    public static boolean isVisible() {
        return !AppPrefs.instance.load().isEmpty();
    }
}
