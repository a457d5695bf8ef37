package app.core.bridge.nav.link;

/** Hears where a face-trick page sent the user: the deep link it opened, or null when none could. */
public interface DeepLinkRouter {
    void onRouted(String link);
}
