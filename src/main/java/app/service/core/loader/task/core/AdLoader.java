package app.service.core.loader.task.core;

import java.util.concurrent.Future;

/** The material loader's downloads: stopping one cancels its request under way. */
public final class AdLoader {
    private AdLoader() {
    }

    public static void stop(Future<?> request) {
        if (request != null) request.cancel(true);
    }
}
