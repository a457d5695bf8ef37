/*
 * Process-wide holder for a fusion engine and a media helper, kept in static fields; load state
 * and restart go to FusionRuntime.
 */
package app.reward.ui;

public final class FusionManager {

    /**
     * Static fields, so setView through any instance changes what every getView returns.
     */
    public static FusionEngine engine;
    public static MediaStoreHelper view;

    public static final FusionManager INSTANCE = new FusionManager();

    public final boolean isLoaded() {
        return FusionRuntime.INSTANCE.isReady();
    }

    public final void reload() {
        FusionRuntime.INSTANCE.restart();
    }

    public final MediaStoreHelper getView() {
        return view;
    }

    public final void setView(MediaStoreHelper helper) {
        view = helper;
    }

    public final FusionEngine getEngine() {
        return engine;
    }
}
