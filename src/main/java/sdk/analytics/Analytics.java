package sdk.analytics;

import java.io.File;

/** Which materials can be used at once: those whose file is on the phone. */
public final class Analytics {
    public static final Analytics instance = new Analytics();

    private Analytics() {
    }

    public boolean isSupported(String path) {
        return path != null && new File(path).isFile();
    }
}
