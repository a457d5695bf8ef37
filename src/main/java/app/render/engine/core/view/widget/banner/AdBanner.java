package app.render.engine.core.view.widget.banner;

/**
 * Banner handed to PageHandler.handleEvent; its callers use no members of it.
 */
public interface AdBanner {
}
