package app.sdk.system.startup;

/** Stand-in for a start-up step of the crash SDK: loading it does nothing visible. */
public final class SdkBootstrap {
    public static final SdkBootstrap instance = new SdkBootstrap();

    private SdkBootstrap() {
    }

    public void load() {
    }
}
