package app.sticker;

import android.content.Context;
import android.content.Intent;

import app.editor.gallery.option.builder.GalleryOptions;

/** The gallery entries of the settings screen open the photo picker. */
public final class GalleryActivity {
    public static final Starter STARTER = new Starter();

    private GalleryActivity() {
    }

    public static final class Starter {
        public void start(Context context, GalleryOptions options) {
            context.startActivity(new Intent(context, SelectPhotoActivity.class));
        }
    }
}
