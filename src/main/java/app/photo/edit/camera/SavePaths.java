package app.photo.edit.camera;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import lib.context.core.AppContextHolder;

/** Where the copy of a result without the watermark is kept (the app's own pictures folder). */
public final class SavePaths {
    private SavePaths() {
    }

    public static String getSaveDir() {
        Context context = AppContextHolder.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(context.getFilesDir(), "pictures");
        dir.mkdirs();
        return dir.getPath();
    }
}
