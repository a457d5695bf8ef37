package app.photo.layer;

/**
 * Per-layer settings: visible and locked.
 */
public final class LayerSettings {
   public boolean visible = true;
   public boolean locked;
}
