package app.media.core.input.event;

/**
 * Listener bound by ScaleController.bindListener; its callers use no members of it.
 */
public interface ScaleListener {
}
