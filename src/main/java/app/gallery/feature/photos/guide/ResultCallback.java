/*
 * Declares loading show and hide hooks plus accessors for a router, position and request.
 */
package app.gallery.feature.photos.guide;

public interface ResultCallback {
    void showLoading();

    DeepLinkRouter getRouter();

    void hideLoading();

    int getPosition();

    AbstractRequest getRequest();
}
