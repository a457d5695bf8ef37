package app.studio.core.ui.feature.app;

/** One element of a studio view, addressed by its index. */
public class Element {
}
