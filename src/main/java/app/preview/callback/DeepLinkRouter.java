package app.preview.callback;

/**
 * Marker interface without members.
 */
public interface DeepLinkRouter {
}
