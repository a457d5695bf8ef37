/*
 * A process-wide singleton set of names; forName adds one, the concurrent set lets any thread add,
 * and a repeated name is stored once.
 */
package tasks.naming;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The logger names reported so far. */
public final class NameRegistry {
    private static final NameRegistry INSTANCE = new NameRegistry();
    private final Set<String> names = ConcurrentHashMap.newKeySet();

    private NameRegistry() {
    }

    public static NameRegistry getInstance() {
        return INSTANCE;
    }

    public void forName(String name) {
        names.add(name);
    }
}
