package app.media.core.core.engine;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for the picture-selector library's image engine: the app loads the grid's pictures. */
public interface ImageEngine {
    void loadGridImage(Context context, String url, ImageView imageView);
}
