package app.studio.main.ui.cutout.filter;

/** The filter tab's shared step: cancelling the tab closes it. */
public final class CameraCallbacks {
    private CameraCallbacks() {
    }

    public static void notifyListener(AdBanner tab) {
        tab.close();
    }
}
