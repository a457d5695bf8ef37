package app.render.engine.core.view.cache;

/**
 * Source handed between a ResultSink or Analytics and its caller; the callers use no members of it.
 */
public interface CacheManager {
}
