package app.gl.render;

import app.gpu.filter2.render.BitmapCache;

/**
 * Draws a texture unchanged over the whole viewport.
 */
public final class CameraCallbacks extends RenderObject {
    public CameraCallbacks() {
        super("screen", BitmapCache.passThrough(), new StringLookup(Analytics.QUAD));
    }
}
