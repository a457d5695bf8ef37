package app.media.core.core.entry;

import android.app.Activity;

/** Stand-in for the picture-selector library's entry: a picker opened from an activity. */
public final class AdLoader {
    /** The kind of media {@link #open} lists; only images are served here. */
    public static final int TYPE_IMAGE = 1;

    private final Activity activity;

    private AdLoader(Activity activity) {
        this.activity = activity;
    }

    public static AdLoader from(Activity activity) {
        return new AdLoader(activity);
    }

    public AdSlot open(int mediaType) {
        if (mediaType != TYPE_IMAGE) {
            throw new IllegalArgumentException("only images: " + mediaType);
        }
        return new AdSlot(activity);
    }
}
