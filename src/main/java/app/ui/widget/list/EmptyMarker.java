package app.ui.widget.list;

/**
 * Empty marker
 */
public interface EmptyMarker {
}
