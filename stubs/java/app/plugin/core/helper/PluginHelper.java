package app.plugin.core.helper;

/** Stand-in for the plug-in framework: there are no plug-ins to load. */
public final class PluginHelper {
    private PluginHelper() {
    }

    public static void init() {
    }
}
