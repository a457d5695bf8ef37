package app.camera.cutout.feature.media;

/**
 * One picture or video of a cutout template result.
 */
public class MediaItem {
}
