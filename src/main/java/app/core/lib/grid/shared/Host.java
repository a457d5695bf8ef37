package app.core.lib.grid.shared;

/** What a grid's adapters run for. */
public final class Host {
    private Host() {
    }

    /** The grid's name and whether it takes changes. */
    public static final class Context {
        public final String name;
        public final boolean writable;

        public Context(String name, boolean writable) {
            this.name = name;
            this.writable = writable;
        }
    }
}
