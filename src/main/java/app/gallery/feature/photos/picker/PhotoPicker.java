package app.gallery.feature.photos.picker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

import app.gallery.feature.photos.model.AdSlot;

/**
 * How the gallery was opened: to select a photo (its path goes back), to pick one or several,
 * or just to look. The preview shows a photo in the phone's image viewer.
 */
public final class PhotoPicker {
    public static final int MODE_VIEW = 0;
    public static final int MODE_SELECT = 1;
    public static final int MODE_SINGLE = 2;
    public static final int MODE_MULTI = 3;

    private final int mode;

    public PhotoPicker(int mode) {
        this.mode = mode;
    }

    public Boolean isSelectMode() {
        return mode == MODE_SELECT;
    }

    public Boolean isSingleMode() {
        return mode == MODE_SINGLE;
    }

    public Boolean isMultiMode() {
        return mode == MODE_MULTI;
    }

    public void showPreview(Context context, ArrayList<AdSlot> items, boolean single) {
        if (items.isEmpty()) return;
        Uri photo = FileProvider.getUriForFile(context, context.getPackageName(), new File(items.get(0).path));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(photo, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(view);
    }
}
