/*
 * Declares a completion callback that receives a single boolean flag.
 */
package app.gallery.feature.photos.guide;

public interface CacheEntry {
    void onFinished(boolean except);
}
