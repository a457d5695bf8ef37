package app.render.engine.core.view.widget.event;

/**
 * Event handed to EventObserver.onEvent; its callers use no members of it.
 */
public interface EventCallback {
}
