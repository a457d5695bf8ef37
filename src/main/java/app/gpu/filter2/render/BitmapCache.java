/*
 * Keeps a GL program's sources and float uniform values on the CPU side. Setters only change
 * fields, and use() pushes the texture id, both transforms and every stored value to GL, so a
 * change takes effect at the next use(). The program is linked once and then reused. The attribute
 * handles stay -1 until that first use(), so getPositionHandle and getTexCoordHandle are
 * meaningful only after it.
 */
package app.gpu.filter2.render;

import android.opengl.GLES20;

import java.util.LinkedHashMap;
import java.util.Map;

import app.effect.render.gl.util.GlProgramUtils;
import app.gl.filter.texture.BufferHolder;
import app.gl.render.ShaderTarget;

/**
 * A filter program: a vertex and a fragment source with named float uniforms and their default
 * values. It is linked at the first use(), which needs the GL thread; use() then binds the
 * texture to inputImageTexture, uploads both affine transforms and every float uniform.
 */
public class BitmapCache implements ShaderTarget {

    /**
     * Maps each vertex with u_PositionAffineTransform, forcing w to 1, and each texture coordinate
     * with u_TextureAffineTransform, so both act as 2D affine transforms in homogeneous form.
     */
    public static final String VERTEX_SOURCE = "\n" +
            "                attribute vec4 a_Position;\n" +
            "                attribute mediump vec2 a_TexCoord;\n" +
            "\n" +
            "                varying mediump vec2 textureCoordinate;\n" +
            "\n" +
            "                uniform mediump mat3 u_PositionAffineTransform;\n" +
            "                uniform mediump mat3 u_TextureAffineTransform;\n" +
            "\n" +
            "                void main()\n" +
            "                {\n" +
            "                    gl_Position = vec4((u_PositionAffineTransform * a_Position.xyz), 1);\n" +
            "                    textureCoordinate = (u_TextureAffineTransform * vec3(a_TexCoord.xy, 1)).xy;\n" +
            "                }\n";

    /**
     * Multiplies all four channels, alpha included, by uAlpha: at uAlpha 0.5 a texel (1, 1, 1, 1)
     * comes out as (0.5, 0.5, 0.5, 0.5).
     */
    public static final String PASS_THROUGH_SOURCE = "\n" +
            "        varying highp vec2 textureCoordinate;\n" +
            "\n" +
            "        uniform sampler2D inputImageTexture;\n" +
            "        uniform lowp float uAlpha;\n" +
            "\n" +
            "        void main()\n" +
            "        {\n" +
            "            gl_FragColor = texture2D(inputImageTexture, textureCoordinate) * uAlpha;\n" +
            "        }\n";

    /**
     * Nine values of a 3x3 identity. GL reads them column-major with transpose false, so a
     * transform set here needs its x and y translation in elements 6 and 7.
     */
    public static final float[] IDENTITY = {1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f};

    public final String vertexSource;
    public final String fragmentSource;
    public final Map<String, Float> properties;
    /**
     * Both transforms start as the shared IDENTITY array, so writing into it in place would change
     * the transform of every instance still referring to it.
     */
    public float[] positionTransform = IDENTITY;
    public float[] textureTransform = IDENTITY;
    /**
     * Zero until use() links the program; once it is nonzero, every later use() reuses it.
     */
    public int program;
    public int positionHandle = -1;
    public int texCoordHandle = -1;
    public int textureId;
    public BufferHolder target;

    public BitmapCache(String vertexSource, String fragmentSource, Map<String, Float> defaults) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
        // Copied so that setUniform never writes into the caller's map. Uniforms are uploaded in
        // the defaults' iteration order, with new names after them.
        this.properties = new LinkedHashMap<>(defaults);
    }

    /**
     * Draws the texture unchanged, scaled by setAlpha.
     */
    public static BitmapCache passThrough() {
        BitmapCache shader = new BitmapCache(VERTEX_SOURCE, PASS_THROUGH_SOURCE, new LinkedHashMap<>());
        // Without this, uAlpha would be missing from the map and never uploaded, and its GL
        // default of 0 would draw the texture fully transparent.
        shader.setAlpha(1f);
        return shader;
    }

    /**
     * A name that was never set and is absent from the defaults reads as 0.
     */
    public final float getProperty(String name) {
        Float value = properties.get(name);
        return value == null ? 0f : value;
    }

    @Override
    public void use() {
        // Must run on the thread that holds the GL context; the attribute handles are looked up
        // only here.
        if (program <= 0) {
            program = GlProgramUtils.INSTANCE.createProgram(vertexSource, fragmentSource);
            positionHandle = GLES20.glGetAttribLocation(program, "a_Position");
            texCoordHandle = GLES20.glGetAttribLocation(program, "a_TexCoord");
        }
        GLES20.glUseProgram(program);
        // The texture always goes on unit 0, which is why inputImageTexture is set to 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        GLES20.glUniformMatrix3fv(GLES20.glGetUniformLocation(program, "u_PositionAffineTransform"), 1, false, positionTransform, 0);
        GLES20.glUniformMatrix3fv(GLES20.glGetUniformLocation(program, "u_TextureAffineTransform"), 1, false, textureTransform, 0);
        // Uniform locations are looked up by name on every call, one lookup per stored property.
        for (Map.Entry<String, Float> entry : properties.entrySet()) {
            int location = GLES20.glGetUniformLocation(program, entry.getKey());
            // A name the program does not declare has no location and is skipped.
            if (location >= 0) {
                GLES20.glUniform1f(location, entry.getValue());
            }
        }
    }

    @Override
    public int getPositionHandle() {
        return positionHandle;
    }

    @Override
    public int getTexCoordHandle() {
        return texCoordHandle;
    }

    @Override
    public void setAlpha(float alpha) {
        setUniform(alpha, "uAlpha");
    }

    /**
     * A number becomes the value of the float uniform of that name.
     */
    @Override
    public void setUniform(Object value, String name) {
        // A value that is not a Number throws ClassCastException; the value reaches the GPU only
        // at the next use().
        properties.put(name, ((Number) value).floatValue());
    }

    @Override
    public void setTexture(BufferHolder texture) {
        setHandle(texture.getId());
    }

    @Override
    public void setHandle(int textureId) {
        this.textureId = textureId;
    }

    @Override
    public void setTarget(BufferHolder target) {
        this.target = target;
    }
}
