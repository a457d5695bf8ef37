package app.gl.render;

/**
 * A linked program that a mesh draws with: use() makes it current, the handles are its position
 * and texture-coordinate attributes.
 */
public interface Shader {
    void use();

    int getPositionHandle();

    int getTexCoordHandle();
}
