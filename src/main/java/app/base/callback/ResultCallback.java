package app.base.callback;

/** Hears the result a studio presenter hands back. */
public interface ResultCallback {
}
