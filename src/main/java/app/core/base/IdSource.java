package app.core.base;

/** Where a stored id comes from. */
public interface IdSource {
    String getId();
}
