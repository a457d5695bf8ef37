package app.core.lib.shared.shared;

import java.util.Iterator;

/** Reads a grid's elements from a list of values. */
public final class Lookup {
    private Lookup() {
    }

    /** Hands out the next value as the element asked for, or null at the end. */
    public static final class Reader {
        private final Iterator<String> values;

        public Reader(Iterable<String> values) {
            this.values = values.iterator();
        }

        private String next() {
            return values.hasNext() ? values.next() : null;
        }

        public Key loadKey() {
            String value = next();
            return value == null ? null : new Key(value);
        }

        public Entry fetch() {
            String value = next();
            return value == null ? null : new Entry(value);
        }

        public Item load() {
            String value = next();
            return value == null ? null : new Item(value);
        }
    }
}
