package app.effect.shader.common.util;

/**
 * The geometry of one quad: four x,y corners in clip space, their texture coordinates for one or
 * two inputs, and the indices of its two triangles. Left out (null), each takes the whole frame.
 */
public final class MeshData {
    private final float[] vertices;
    private final float[] textureCoords;
    private final float[] textureCoords1;
    private final short[] indices;

    public MeshData(float[] vertices, float[] textureCoords, float[] textureCoords1, short[] indices) {
        this.vertices = vertices;
        this.textureCoords = textureCoords;
        this.textureCoords1 = textureCoords1;
        this.indices = indices;
    }

    /**
     * Each set bit of mask gives its argument the default: bit 1 the vertices, 2 and 4 the texture
     * coordinates, 8 the indices.
     */
    public MeshData(float[] vertices, float[] textureCoords, float[] textureCoords1, short[] indices, int mask, Object marker) {
        this((mask & 1) != 0 ? new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f} : vertices,
                (mask & 2) != 0 ? new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f} : textureCoords,
                (mask & 4) != 0 ? new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f} : textureCoords1,
                (mask & 8) != 0 ? new short[]{0, 1, 2, 1, 2, 3} : indices);
    }

    public float[] getVertices() {
        return vertices;
    }

    /**
     * A copy whose arrays the caller may change without touching this one.
     */
    public MeshData copy() {
        return new MeshData(vertices.clone(), textureCoords.clone(), textureCoords1.clone(), indices.clone());
    }
}
