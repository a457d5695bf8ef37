package app.gallery.feature.photos.model;

/** Where a gallery request reports to. */
public interface RequestResult {
}
