/*
 * Marker type with no members, extended by Session and used as PagePresenter's operation type.
 */
package app.ui.model;

public interface Page {
}
