/*
 * Queries the media store for external images added after a cutoff and turns each row into an
 * ImageItem, newest first; a missing read permission gives an empty list instead of an exception.
 */
package app.gallery.core.media.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import app.gallery.core.media.model.ImageItem;

/** Reads the gallery's pictures. */
public final class ImageLoader {
    private ImageLoader() {
    }

    /** The pictures added after the given time (seconds since the epoch), newest first. */
    public static List<ImageItem> loadImages(Context context, long sinceSeconds) {
        List<ImageItem> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        // The cutoff is a bound argument compared with a strict greater-than, so an image added
        // exactly at sinceSeconds is left out; try-with-resources closes the cursor.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.DATE_ADDED + " > ?", new String[]{String.valueOf(sinceSeconds)},
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor from the resolver leaves the list empty.
            while (cursor != null && cursor.moveToNext()) {
                // Column indices follow the projection order: 0 id, 1 file path, 2 date added.
                images.add(new ImageItem(cursor.getLong(0), cursor.getString(1), cursor.getLong(2)));
            }
        } catch (SecurityException e) {
            // No read permission: no pictures.
        }
        return images;
    }
}
