/*
 * Declares a single hook that hands a RequestResult to an implementer.
 */
package app.gallery.feature.photos.guide;

import app.gallery.feature.photos.model.RequestResult;

public interface CacheManager {
    void bindRouter(RequestResult router);
}
