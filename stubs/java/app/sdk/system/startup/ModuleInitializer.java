package app.sdk.system.startup;

/** Stand-in for the crash SDK's module start-up: it does nothing visible. */
public final class ModuleInitializer {
    public static final ModuleInitializer instance = new ModuleInitializer();

    private ModuleInitializer() {
    }

    public void init() {
    }
}
