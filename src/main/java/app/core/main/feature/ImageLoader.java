package app.core.main.feature;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** Loads a picture into a view with Glide, with placeholder and error pictures (mask, marker unused). */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(ImageView view, String url, int placeholder, int error, DiskCacheStrategy strategy,
                            boolean skipMemoryCache, boolean circle, int mask, Object marker) {
        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(view.getContext())
                .load(url).placeholder(placeholder).error(error).diskCacheStrategy(strategy)
                .skipMemoryCache(skipMemoryCache);
        (circle ? request.circleCrop() : request).into(view);
    }
}
