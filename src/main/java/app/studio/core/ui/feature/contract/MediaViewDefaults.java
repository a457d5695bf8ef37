package app.studio.core.ui.feature.contract;

/**
 * Default hooks for a {@link MediaView}.
 */
public final class MediaViewDefaults {

    /**
     * Empty default; the view argument is never read, so null is harmless.
     */
    public static void refresh(MediaView view) {
        // Intentionally empty.
    }
}
