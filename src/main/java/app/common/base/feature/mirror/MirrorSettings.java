/*
 * Reads the front-camera auto-mirror default from a boolean resource on every call, through the
 * app-wide context.
 */
package app.common.base.feature.mirror;

import lib.context.core.AppContextHolder;

/** Whether front-camera photos are mirrored by default. */
public final class MirrorSettings {
    public static final MirrorSettings INSTANCE = new MirrorSettings();

    private MirrorSettings() {
    }

    public boolean isAutoMirror() {
        return AppContextHolder.getContext().getResources().getBoolean(com.solnotra.cameraaccts.R.bool.default_auto_mirror);
    }
}
