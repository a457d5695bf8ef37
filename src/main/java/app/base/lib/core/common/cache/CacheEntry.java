package app.base.lib.core.common.cache;

import java.io.File;

/** An effect downloaded to the cache: its tag, id and file. */
public class CacheEntry {
    public final String tag;
    public final int cacheId;
    public final File file;

    public CacheEntry(String tag, int cacheId, File file) {
        this.tag = tag;
        this.cacheId = cacheId;
        this.file = file;
    }
}
