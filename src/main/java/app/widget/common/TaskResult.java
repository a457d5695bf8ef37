package app.widget.common;

/**
 * The shape of a guide's highlight around its target.
 */
public enum TaskResult {
    ROUNDED_RECTANGLE
}
