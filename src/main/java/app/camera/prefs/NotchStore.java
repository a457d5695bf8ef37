package app.camera.prefs;

/** The notch the splash found, for screens that lay out below it. */
public final class NotchStore {
    public static volatile boolean value;

    private NotchStore() {
    }
}
