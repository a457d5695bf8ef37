package app.camera.prefs;

import android.os.Environment;

import java.io.File;

import lib.context.core.AppContextHolder;

/** The folders where the app keeps its photos; made on the first run. */
public final class StoragePaths {
    private StoragePaths() {
    }

    public static void init() {
        File pictures = AppContextHolder.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (pictures != null) {
            pictures.mkdirs();
        }
        new File(AppContextHolder.getContext().getCacheDir(), "edit").mkdirs();
    }
}
