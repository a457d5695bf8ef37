package app.studio.core.ui.adapter;

/** The list adapter of a project list view. */
public class ProjectAdapter {
}
