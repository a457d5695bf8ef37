package app.sdk.core.net.util;

import java.util.HashSet;
import java.util.Set;

/** The page requests in flight, by URL: a URL asked for again before its answer is handled waits. */
public final class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private final Set<String> inFlight = new HashSet<>();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** False when the URL is in flight already. */
    public synchronized boolean start(String url) {
        return inFlight.add(url);
    }

    /** Marks the URL's answer handled. */
    public synchronized void setUrl(String url) {
        inFlight.remove(url);
    }

    /** A server's answer: the HTTP status (-1 when none came), the body and the error text. */
    public static final class HttpResult {
        public int statusCode;
        public byte[] body;
        public String errorMessage;

        public HttpResult(int statusCode, byte[] body, String errorMessage) {
            this.statusCode = statusCode;
            this.body = body;
            this.errorMessage = errorMessage;
        }
    }
}
