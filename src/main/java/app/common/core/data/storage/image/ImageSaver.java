package app.common.core.data.storage.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Base64;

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

    /** Writes the picture as a JPEG at the path (a gallery path) and lets the gallery know of it. */
    public static boolean save(Context context, Bitmap bitmap, String path) throws IOException {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                return false;
            }
        }
        MediaScannerConnection.scanFile(context, new String[] {path}, null, null);
        return true;
    }

    /** A picture given as base64 data, with or without its "data:image/...;base64," head; null when it isn't one. */
    public static Bitmap decode(String data) {
        if (data == null) {
            return null;
        }
        int comma = data.startsWith("data:") ? data.indexOf(',') : -1;
        try {
            byte[] bytes = Base64.decode(data.substring(comma + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
