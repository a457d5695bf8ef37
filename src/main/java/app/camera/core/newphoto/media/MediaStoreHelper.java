package app.camera.core.newphoto.media;

import java.io.File;

import app.gallery.core.media.model.ImageItem;

/** Checks on the gallery's pictures. */
public final class MediaStoreHelper {
    private MediaStoreHelper() {
    }

    /** A picture whose file is there and not empty. */
    public static boolean isValid(ImageItem item) {
        if (item == null || item.getPath() == null) return false;
        File file = new File(item.getPath());
        return file.isFile() && file.length() > 0;
    }
}
