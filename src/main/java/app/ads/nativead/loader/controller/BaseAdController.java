/*
 * Base for one network's loaded ad. Subclasses report its network, type, price and readiness, and
 * show it in a container. The base keeps the request settings, the splash listener and two flags.
 * markImpression and markClicked only ever set their flag to true, so each flag records whether
 * that event happened at least once.
 */
package app.ads.nativead.loader.controller;

import android.view.ViewGroup;

/**
 * A loaded ad of one network, ready to show in a container: its settings, its listener, and
 * whether it was seen and clicked.
 */
public abstract class BaseAdController<C> {
    private final C config;
    /**
     * Stays null until setAdListener is called.
     */
    private SplashAdListenerHolder adListener;
    private boolean impressed;
    private boolean clicked;

    protected BaseAdController(C config) {
        this.config = config;
    }

    public abstract void destroy();

    public abstract String getNetworkName();

    public abstract String getAdType();

    public abstract Double getEcpm();

    public abstract boolean isReady();

    public abstract void show(ViewGroup container);

    public final C getConfig() {
        return config;
    }

    public String getAdTag() {
        // The tag is the settings object's string form, or "null" when config is null. For a
        // SplashAdConfig that string is its unit id.
        return String.valueOf(config);
    }

    public final SplashAdListenerHolder getAdListener() {
        return adListener;
    }

    public final void setAdListener(SplashAdListenerHolder adListener) {
        this.adListener = adListener;
    }

    public final void markImpression() {
        impressed = true;
    }

    public final void markClicked() {
        clicked = true;
    }

    public final boolean isImpressed() {
        return impressed;
    }

    public final boolean isClicked() {
        return clicked;
    }
}
