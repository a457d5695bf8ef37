package app.media.core.core.listener;

/**
 * Stand-in for the picture-selector library's answer to a permission request made by the app:
 * true lets the picker go on and list the gallery, false counts as refused.
 */
public interface AdManager2 {
    void onRequestResult(String[] permissions, boolean result);
}
