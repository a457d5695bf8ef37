/*
 * Reads boolean switches from the private "material_settings" preferences through one shared
 * Settings instance. A key never written reads as false.
 */
package app.sticker.module.core.content.data.util;

import android.content.Context;

/** Material settings by key (the "material_settings" preferences). */
public final class CacheManager {
    private CacheManager() {
    }

    public static final class Settings {
        private static final Settings INSTANCE = new Settings();

        public static Settings getInstance() {
            return INSTANCE;
        }

        public boolean isAllowed(Context context, String key) {
            return context.getSharedPreferences("material_settings", Context.MODE_PRIVATE).getBoolean(key, false);
        }
    }
}
