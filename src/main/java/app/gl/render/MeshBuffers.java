/*
 * Owns the GL buffer objects for one geometry and issues its indexed triangle draw. The
 * constructor generates three buffer objects and uploads the vertex, UV and index data into them
 * once. draw() points the shader's position and texture-coordinate attributes at the geometry's
 * client-side buffers, draws, and then unbinds the state it touched.
 */
package app.gl.render;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class MeshBuffers {
    public int vertexBufferId;
    public int texCoordBufferId;
    public int indexBufferId;
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public ShortBuffer indexBuffer;
    public StringLookup geometry;

    public MeshBuffers(StringLookup geometry) {
        this.geometry = geometry;
        createBuffers();
    }

    public final StringLookup getGeometry() {
        return this.geometry;
    }

    public final void createBuffers() {
        int[] array = new int[3];
        // A single call generates all three ids. 34962 is GL_ARRAY_BUFFER, 34963 is
        // GL_ELEMENT_ARRAY_BUFFER and 35044 is GL_STATIC_DRAW, so the data is uploaded once.
        GLES20.glGenBuffers(3, array, 0);
        this.vertexBufferId = array[0];
        this.texCoordBufferId = array[1];
        this.indexBufferId = array[2];
        GLES20.glBindBuffer(34962, this.vertexBufferId);
        GLES20.glBufferData(34962, this.geometry.getVertexBufferSize(), this.geometry.getVertexBuffer(), 35044);
        GLES20.glBindBuffer(34962, this.texCoordBufferId);
        GLES20.glBufferData(34962, this.geometry.getUvBufferSize(), this.geometry.getUvBuffer(), 35044);
        GLES20.glBindBuffer(34963, this.indexBufferId);
        GLES20.glBufferData(34963, this.geometry.getIndexBufferSize(), this.geometry.getIndexBuffer(), 35044);
        // Both targets are unbound after the upload, so later client-side pointer calls are not
        // read as offsets into these buffers.
        GLES20.glBindBuffer(34962, 0);
        GLES20.glBindBuffer(34963, 0);
    }

    public final void draw(Shader shader) {
        this.vertexBuffer = this.geometry.getVertexBuffer();
        this.texCoordBuffer = this.geometry.getUvBuffer();
        this.indexBuffer = this.geometry.getIndexBuffer();
        shader.use();

        // Enable vertex array and set up vertex pointer
        FloatBuffer vertices = this.vertexBuffer;
        vertices.position(0);
        GLES20.glEnableVertexAttribArray(shader.getPositionHandle());
        // Each position is three tightly packed floats (5126 is GL_FLOAT), read from the start of
        // the buffer.
        GLES20.glVertexAttribPointer(shader.getPositionHandle(), 3, 5126, false, 0, this.vertexBuffer);

        // Enable texture coordinate array and set up pointer
        FloatBuffer texCoords = this.texCoordBuffer;
        texCoords.position(0);
        GLES20.glEnableVertexAttribArray(shader.getTexCoordHandle());
        // Each texture coordinate is two floats per vertex.
        GLES20.glVertexAttribPointer(shader.getTexCoordHandle(), 2, 5126, false, 0, this.texCoordBuffer);

        // Draw elements
        ShortBuffer indices = this.indexBuffer;
        indices.position(0);
        // The draw count is three per entry of getIndices(), so two entries draw six indices. They
        // are read as unsigned shorts (5123) and assembled into triangles (mode 4).
        int indexCount = this.geometry.getIndices().length * 3;
        GLES20.glDrawElements(4, indexCount, 5123, this.indexBuffer);

        // Clean up GL state
        GLES20.glBindBuffer(34962, 0);
        GLES20.glBindBuffer(34963, 0);
        GLES20.glDisableVertexAttribArray(shader.getPositionHandle());
        GLES20.glDisableVertexAttribArray(shader.getTexCoordHandle());
        // 3553 is GL_TEXTURE_2D, so the next draw starts with no 2D texture bound.
        GLES20.glBindTexture(3553, 0);
    }
}
