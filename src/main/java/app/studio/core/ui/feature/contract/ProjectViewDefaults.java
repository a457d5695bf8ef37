package app.studio.core.ui.feature.contract;

/**
 * Default hooks for a {@link ProjectView}.
 */
public final class ProjectViewDefaults {

    /**
     * Empty default; position is never read, so any value is accepted.
     */
    public static void select(ProjectView view, int position) {
        // Intentionally empty.
    }
}
