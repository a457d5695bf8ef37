package app.studio.core.ui.feature.contract;

/**
 * Default hooks for a {@link StateView}.
 */
public final class StateViewDefaults {

    /**
     * No-op default; the view is never read, so even null has no effect.
     */
    public static void reset(StateView view) {
        // Intentionally empty.
    }

    public static void release(StateView view) {
        // Intentionally empty.
    }
}
