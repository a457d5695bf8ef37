/*
 * Each obtain call returns a new empty texture of the requested width and height, through the one
 * shared INSTANCE.
 */
package app.gl.render;

import app.gl.filter.texture.BufferHolder;
import app.gl.filter.texture.LayerFactory;

/**
 * Makes the empty textures the pipeline renders into.
 */
public final class TextureProvider {
    public static final TextureProvider INSTANCE = new TextureProvider();

    private TextureProvider() {
    }

    public BufferHolder obtain(LayerFactory size) {
        return BufferHolder.empty(size.width, size.height);
    }
}
