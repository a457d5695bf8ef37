package store.contact.state;

/** The state of a keyed task of the H5 page: none, or one still running. */
public enum CacheManager {
    NONE,
    RUNNING
}
