/*
 * Builds a process-wide table of string pairs once, in a static initializer that passes each key
 * and value through StringDecoder.items and stores them in a shared HashMap. Callers read the
 * table through getStrings or the public field, and read the enabled flag through isEnabled. The
 * map and the flag are public static mutable state that any class can change after loading.
 */
package app.locale.strings;

import java.util.HashMap;
import java.util.Map;

import guard.runtime.system.text.StringDecoder;

public class StringTable {

    /**
     * Only the reference is final. Any caller can add, replace or remove entries, and every reader
     * sees those changes. HashMap keeps no insertion order, so readers must not rely on the order
     * of the put calls.
     */
    public static final Map<String, String> strings = new HashMap<>();
    /**
     * Starts true and is not final, so any code can switch it. isEnabled reads the current value
     * on each call.
     */
    public static boolean enabled = true;

    // Filled with decoded key/value pairs when the class loads.
    static {
        // Each put decodes its key and value separately and runs in source order. If two keys
        // decode to the same string, the later put replaces the earlier value, so the map can hold
        // fewer than 38 entries. An exception from StringDecoder.items fails class initialization,
        // and later uses of StringTable then throw NoClassDefFoundError.
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
        strings.put(
                StringDecoder.items(""),
                StringDecoder.items("")
        );
    }

    /**
     * Nothing in this class reads the flag, so what it switches depends entirely on callers.
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the same map object as the public field, so a change made through the result reaches
     * every other user.
     */
    public static Map<String, String> getStrings() {
        return strings;
    }

    /**
     * Always returns 2, fixed in code and unaffected by changes to the map.
     */
    public static int getVersion() {
        return 2;
    }
}
