package app.gallery.feature.photos.picker;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import app.gallery.feature.photos.model.AdSlot;

/** The gallery's images (newest first) as MediaStore lists them. */
public final class AlbumCaches {
    private AlbumCaches() {
    }

    public static List<AdSlot> queryImages(Context context) {
        List<AdSlot> images = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                if (c.getString(0) != null) images.add(new AdSlot(c.getString(0)));
            }
        }
        return images;
    }

    /** Drops a file that is gone from MediaStore's list, so the next query leaves it out. */
    public static void removeFromCache(Context context, String path) {
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?", new String[]{path});
    }
}
