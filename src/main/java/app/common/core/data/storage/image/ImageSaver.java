package app.common.core.data.storage.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.camera.prefs.FileUtils;

public final class ImageSaver {
    private ImageSaver() {
    }

    /** Writes the picture as a JPEG into the gallery's Pictures folder, or else the app's cache; returns its path. */
    public static String save(Context context, Bitmap bitmap, boolean toGallery) throws IOException {
        File pictures = toGallery ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) : null;
        String path = pictures != null && (pictures.isDirectory() || pictures.mkdirs())
                ? new File(pictures, "IMG_" + System.currentTimeMillis() + ".jpg").getPath()
                : FileUtils.getCacheImagePath(context, ".jpg");
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        if (toGallery) {
            MediaScannerConnection.scanFile(context, new String[] {path}, null, null);
        }
        return path;
    }
}
