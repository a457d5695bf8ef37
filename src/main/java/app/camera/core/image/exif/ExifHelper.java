package app.camera.core.image.exif;

import androidx.exifinterface.media.ExifInterface;

public final class ExifHelper {
    /** Degrees the picture at path is turned by, from its EXIF orientation; 0 when unknown. */
    public static int getExifRotation(String path) {
        try {
            return new ExifInterface(path).getRotationDegrees();
        } catch (Exception e) {
            return 0;
        }
    }
}
