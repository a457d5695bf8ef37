/*
 * Hands out one shared engine that loads picture URLs into grid image views through Glide.
 */
package app.feature.core.picker.entry;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import app.media.core.core.engine.ImageEngine;

/** Loads the styled picker's grid pictures with Glide, centre-cropped to their cells. */
public final class PickerImageEngine implements ImageEngine {
    /**
     * Holds no state, so one instance serves every caller.
     */
    private static final PickerImageEngine instance = new PickerImageEngine();

    private PickerImageEngine() {
    }

    /**
     * Returns the same shared instance on every call.
     */
    public static PickerImageEngine create() {
        return instance;
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // centerCrop fills the cell and trims overflow instead of letterboxing.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
