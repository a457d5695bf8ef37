package app.paint.brush;

/**
 * A layer on the layer canvas: the common type of the stickers, masks and brush layers that the
 * canvas holds, selects and reports to its listeners.
 */
public abstract class BaseImageDrawable {
}
