package app.core.lib.shared.shared;

/** One element of a grid's entry column: its value; equal values are the same element. */
public final class Entry {
    public final String value;

    public Entry(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Entry && java.util.Objects.equals(value, ((Entry) other).value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }
}
