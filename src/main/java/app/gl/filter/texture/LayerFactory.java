package app.gl.filter.texture;

/**
 * Size of a texture to be made by TextureProvider.
 */
public final class LayerFactory {
    public final int width;
    public final int height;

    public LayerFactory(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
