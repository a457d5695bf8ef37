package app.core.feature.common.preview.api;

/**
 * Callback handed to PreviewHost.onUpdateSize; its callers use no members of it.
 */
public interface PreviewImageCallback {
}
