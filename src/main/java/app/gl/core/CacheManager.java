package app.gl.core;

/**
 * Debug switch of the GL render host: when on, it logs the GL limits it reads.
 */
public final class CacheManager {
    public static final CacheManager INSTANCE = new CacheManager();

    public boolean debug;

    private CacheManager() {
    }

    public boolean isDebug() {
        return debug;
    }
}
