package app.preview.callback;

/**
 * Owner handed to FilterRenderer.setListener with its listener; its callers use no members of it.
 */
public interface CallbackBase {
}
