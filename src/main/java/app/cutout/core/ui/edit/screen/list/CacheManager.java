package app.cutout.core.ui.edit.screen.list;

/** A material list of the cutout editor that shows again what is downloaded. */
public interface CacheManager {
    void refresh();
}
