/*
 * Declares a single no-argument click callback for implementers to handle.
 */
package app.gallery.feature.photos.guide;

public interface Builder {

    void onClick();
}
