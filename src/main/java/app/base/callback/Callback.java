package app.base.callback;

/** Hears the end of a studio job (export, player prepare). */
public interface Callback {
}
