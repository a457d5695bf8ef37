/*
 * Stores strings as UTF-8 files in the page_cache folder of the app's cache, one file per key,
 * through one shared instance.
 */
package app.sdk.core.net.api.common;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Page bodies kept as files under the app's cache folder, one file a key. */
public final class DiskCache {
    private static volatile DiskCache instance;
    private final File dir;

    private DiskCache(Context context) {
        dir = new File(context.getCacheDir(), "page_cache");
    }

    public static DiskCache get(Context context) {
        DiskCache cache = instance;
        // A new instance replaces the old one whenever the given context's cache folder differs
        // from the one in use.
        if (cache == null || !cache.dir.getParentFile().equals(context.getCacheDir())) {
            synchronized (DiskCache.class) {
                cache = instance = new DiskCache(context.getApplicationContext());
            }
        }
        return cache;
    }

    private File file(String key) {
        // The file name is the key's hash in hex plus its length: key "ab" hashes to 3105, giving
        // c21_2. Keys equal in both share one file.
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    public String get(String key) {
        if (key == null) return null;
        File file = file(key);
        // A missing entry and a failed read both give null.
        if (!file.isFile()) return null;
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public void put(String key, String value) {
        if (key == null || value == null) return;
        // Creates the folder on first use; a failed write is dropped, so the key may have no entry
        // afterwards.
        dir.mkdirs();
        try {
            Files.write(file(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }
}
