/*
 * Holds the three arrays describing a mesh, plus a shared full-viewport quad. The getters return
 * the arrays themselves, so a caller's changes show up in the mesh.
 */
package app.gl.render;

import app.gl.model.Face;
import app.gl.model.Vertex;

/**
 * Raw mesh data: positions, UV coordinates and triangles. QUAD covers the whole viewport, with
 * UV (0, 0) at clip (-1, -1).
 */
public final class Analytics {
    /**
     * Corners run bottom-left, bottom-right, top-left, top-right; faces (0,1,2) and (1,3,2) are
     * both counter-clockwise and share the diagonal from vertex 1 to 2.
     */
    public static final Analytics QUAD = new Analytics(
            new Vertex[]{new Vertex(-1f, -1f), new Vertex(1f, -1f), new Vertex(-1f, 1f), new Vertex(1f, 1f)},
            new Vertex[]{new Vertex(0f, 0f), new Vertex(1f, 0f), new Vertex(0f, 1f), new Vertex(1f, 1f)},
            new Face[]{new Face(0, 1, 2), new Face(1, 3, 2)});

    private final Vertex[] vertices;
    private final Vertex[] uvs;
    private final Face[] indices;

    public Analytics(Vertex[] vertices, Vertex[] uvs, Face[] indices) {
        this.vertices = vertices;
        this.uvs = uvs;
        this.indices = indices;
    }

    public Vertex[] getVertices() {
        return vertices;
    }

    public Vertex[] getUvs() {
        return uvs;
    }

    public Face[] getIndices() {
        return indices;
    }
}
