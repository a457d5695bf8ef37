package app.sdk.system.startup;

/** Stand-in for a start-up step of the crash SDK: loading it does nothing visible. */
public final class SdkModules {
    public static final SdkModules instance = new SdkModules();

    private SdkModules() {
    }

    public void load() {
    }
}
