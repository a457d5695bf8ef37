package app.camera.cutout.feature.media;

/**
 * The media cache a cutout template result banner refers to.
 */
public class CacheManager {
}
