package app.cutout.core.ui.sticker.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Reads an effect material's picture; null when the file is missing or not a picture. */
public final class BaseFragment {
    private BaseFragment() {
    }

    public static Bitmap decode(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
