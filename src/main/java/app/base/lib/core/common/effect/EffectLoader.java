package app.base.lib.core.common.effect;

import android.content.Context;

import java.io.File;

import app.base.lib.core.common.cache.CacheEntry;

/** Finds a downloaded effect by id in the cache folder (effects/ID); null when it is not there. */
public final class EffectLoader {
    private EffectLoader() {
    }

    public static File folder(Context context) {
        return new File(context.getCacheDir(), "effects");
    }

    public static CacheEntry load(Context context, int id) {
        File file = new File(folder(context), String.valueOf(id));
        return file.exists() ? new CacheEntry("effect_" + id, id, file) : null;
    }
}
