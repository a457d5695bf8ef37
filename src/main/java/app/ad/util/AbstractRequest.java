/*
 * Builds a string lookup table from the declared fields of a given class. The constructor reflects
 * over a fresh instance and keeps each field whose name contains the prefix, and getString and
 * getInt then look up prefix plus key.
 */
package app.ad.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import app.number.core.NumberUtils;

public class AbstractRequest {
    public final Map<String, String> propertyMap = new HashMap<>();
    public final String prefix;

    public AbstractRequest(Class<?> cls, @NonNull String pxName) {
        prefix = pxName;
        try {
            // Reflection failures are swallowed, leaving the map empty or holding only the fields
            // read before the failure.
            loadFields(cls);
        } catch (IllegalAccessException | InstantiationException ignored) {
        }
    }

    public int getInt(String key, int def) {
        String v = getString(key);
        if (TextUtils.isEmpty(v)) {
            return def;
        }
        return NumberUtils.getInt(v, def);
    }

    public final void loadFields(Class<?> cls) throws IllegalAccessException, InstantiationException {
        if (cls == null) {
            return;
        }
        propertyMap.clear();
        Object clsIns = cls.newInstance();
        Field[] codes = cls.getDeclaredFields();
        for (Field f : codes) {
            String name = f.getName();
            // Matching uses contains, but getString prepends the prefix, so only fields whose
            // names start with it are reachable.
            if (!TextUtils.isEmpty(name) && name.contains(prefix)) {
                String value = (String) f.get(clsIns);
                propertyMap.put(name, value);
            }
        }
    }

    @Nullable
    public final String getString(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return propertyMap.get(prefix + key);
    }
}
