package com.core.common.ext;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Loads an image into a view with Glide, centre-cropped. A set bit of mask leaves that parameter
 * at its default (no image, no circle, cached): 4 placeholder, 8 error, 32 circle, 64 skip cache.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void loadImage(ImageView view, Object source, int placeholder, int error, Object corners,
                                 boolean circle, boolean skipCache, int mask, Object marker) {
        RequestBuilder<?> request = Glide.with(view).load(source).centerCrop();
        if ((mask & 4) == 0 && placeholder != 0) request = request.placeholder(placeholder);
        if ((mask & 8) == 0 && error != 0) request = request.error(error);
        if ((mask & 32) == 0 && circle) request = request.transform(new CircleCrop());
        if ((mask & 64) == 0 && skipCache) request = request.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        request.into(view);
    }
}
