/*
 * Extends Shader with setters for alpha, a handle, textures, a target and uniform callbacks.
 */
package app.gl.render;

import app.gl.filter.texture.BufferHolder;

public interface ShaderTarget extends Shader {
    void setAlpha(float f);

    void setUniform(Object callback, String method);

    void setTexture(BufferHolder buffer);

    void setHandle(int i);

    void setTarget(BufferHolder buffer);
}
