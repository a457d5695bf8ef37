package app.photo.edit.camera.check;

import app.camera.prefs.FileUtils;

/** Whether a save must be skipped: no storage to write to. */
public final class SaveCheck {
    private SaveCheck() {
    }

    public static boolean shouldSkip() {
        return FileUtils.getSaveStrategy() == 1;
    }
}
