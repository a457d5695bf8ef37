package app.gl.model;

/**
 * Transform applied to each vertex of a mesh before its buffer is built.
 */
public interface BufferHolder {
    /**
     * Leaves every vertex as it is.
     */
    BufferHolder Default = vertex -> vertex;

    Vertex apply(Vertex vertex);
}
