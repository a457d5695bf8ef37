package app.cache.entry;

/** The handler a cache record keeps for its view. */
public class CacheEntry {
}
