package app.photo.layer;

/**
 * How a layer is clipped by the layer below it.
 */
public enum ClipMode {
   None,
   Clip
}
