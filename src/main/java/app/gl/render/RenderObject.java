/*
 * Pairs a shader with mesh buffers built from one geometry, and draws that mesh with a given
 * texture.
 */
package app.gl.render;

public class RenderObject {
    public final MeshBuffers mesh;
    public ShaderTarget shader;

    public RenderObject(String name, ShaderTarget shader, StringLookup geometry) {
        this.shader = shader;
        this.mesh = new MeshBuffers(geometry);
    }

    public final ShaderTarget getShader() {
        return this.shader;
    }

    public final void setShader(ShaderTarget value) {
        this.shader = value;
    }

    /**
     * The texture id is set on the shader before it is used, and the mesh is then drawn with it.
     */
    public final void draw(int textureId) {
        this.shader.setHandle(textureId);
        this.shader.use();
        this.mesh.draw(this.shader);
    }

    public final StringLookup getGeometry() {
        return this.mesh.getGeometry();
    }
}
