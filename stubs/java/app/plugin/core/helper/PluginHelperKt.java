package app.plugin.core.helper;

/** Stand-in for the plug-in framework's second start-up step. */
public final class PluginHelperKt {
    private PluginHelperKt() {
    }

    public static void initialize() {
    }
}
