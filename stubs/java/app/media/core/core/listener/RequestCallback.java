package app.media.core.core.listener;

/** Stand-in for the picture-selector library's callback after a refusal: true keeps the picker open. */
public interface RequestCallback {
    void onCall(boolean keepOpen);
}
