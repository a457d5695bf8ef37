package app.sticker;

/** The entry the result SDK binds to. */
public final class EntryPoint {
}
