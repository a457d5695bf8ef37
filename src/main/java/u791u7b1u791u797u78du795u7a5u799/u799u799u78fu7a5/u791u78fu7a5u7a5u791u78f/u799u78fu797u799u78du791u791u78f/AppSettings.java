package app.core.base.init;

/** The settings the navigation provider starts with: the default set. */
public final class AppSettings {
    public static final AppSettings DEFAULT = new AppSettings();

    private AppSettings() {
    }
}
