package app.core.lib.shared.shared;

/** One element of a grid's item column: its value; equal values are the same element. */
public final class Item {
    public final String value;

    public Item(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Item && java.util.Objects.equals(value, ((Item) other).value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }
}
