package app.studio.core.ui.feature.state;

/** The loading, empty or content state of a list view. */
public class ViewState {
}
