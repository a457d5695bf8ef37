package app.core.lib.shared.shared;

/** One element of a grid's key column: its value; equal values are the same element. */
public final class Key {
    public final String value;

    public Key(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Key && java.util.Objects.equals(value, ((Key) other).value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }
}
