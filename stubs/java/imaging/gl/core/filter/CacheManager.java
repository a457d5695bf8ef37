package imaging.gl.core.filter;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Stand-in for the library's basic filter: takes one texture, draws it with its fragment shader
 * (unchanged by default) into its own framebuffer at the input's size and hands the result on.
 * Shaders get the attributes a_Position and a_TexCoord, the varying v_TexCoord and the input as
 * u_Texture0.
 */
public class CacheManager extends imaging.gl.core.input.CacheManager {
    public static final String VERTEX = "attribute vec4 a_Position;\n"
            + "attribute vec2 a_TexCoord;\n"
            + "varying vec2 v_TexCoord;\n"
            + "void main() {\n"
            + "    gl_Position = a_Position;\n"
            + "    v_TexCoord = a_TexCoord;\n"
            + "}\n";
    public static final String PASS_THROUGH = "precision mediump float;\n"
            + "varying vec2 v_TexCoord;\n"
            + "uniform sampler2D u_Texture0;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n"
            + "}\n";
    private static final float[] QUAD = {-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f};

    /** The program, 0 until it is built. */
    protected int programHandle;
    /** The input texture. */
    protected int onComplete;
    protected int positionLocation;
    protected int texCoordLocation;
    protected int[] textureLocations = new int[1];
    private int framebuffer;
    private int texture;
    private int targetWidth;
    private int targetHeight;

    public String getShaderSource() {
        return PASS_THROUGH;
    }

    /** A texture came from a node this one is attached to: draw it at that node's size. */
    public void setup(int texture, imaging.gl.core.input.CacheManager child, boolean newData) {
        onComplete = texture;
        setWidth(child.getWidth());
        setHeight(child.getHeight());
        configure();
    }

    /** Builds what is missing (program, framebuffer), draws and hands the result on. */
    public void configure() {
        if (programHandle == 0) {
            programHandle = link(VERTEX, getShaderSource());
            fetchLocations();
        }
        if (framebuffer == 0 || targetWidth != getWidth() || targetHeight != getHeight()) {
            releaseTarget();
            createTarget();
        }
        render();
        deliver(texture, true);
    }

    public void fetchLocations() {
        positionLocation = GLES20.glGetAttribLocation(programHandle, "a_Position");
        texCoordLocation = GLES20.glGetAttribLocation(programHandle, "a_TexCoord");
        for (int i = 0; i < textureLocations.length; i++) {
            textureLocations[i] = GLES20.glGetUniformLocation(programHandle, "u_Texture" + i);
        }
    }

    /** The texture units: the input on unit 0. */
    public void applyUniforms() {
        bindTexture(0, onComplete);
    }

    protected final void bindTexture(int unit, int textureId) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocations[unit], unit);
    }

    public void render() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glViewport(0, 0, getWidth(), getHeight());
        GLES20.glUseProgram(programHandle);
        applyUniforms();
        FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD);
        quad.position(0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 16, quad);
        quad.position(2);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** The storage of the output texture, bound when this runs: 8 bits a channel by default. */
    public void allocate() {
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, getWidth(), getHeight(), 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
    }

    /** The min and mag filter of the output texture. */
    protected int getTextureFilter() {
        return GLES20.GL_LINEAR;
    }

    private void createTarget() {
        targetWidth = getWidth();
        targetHeight = getHeight();
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        texture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, getTextureFilter());
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, getTextureFilter());
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        allocate();
        GLES20.glGenFramebuffers(1, ids, 0);
        framebuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private void releaseTarget() {
        if (framebuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            framebuffer = 0;
            texture = 0;
        }
    }

    public void releaseProgram() {
        if (programHandle != 0) {
            GLES20.glDeleteProgram(programHandle);
            programHandle = 0;
        }
    }

    public void release() {
        releaseProgram();
        releaseTarget();
    }

    /** The output texture, 0 before the first draw. */
    public int getTexture() {
        return texture;
    }

    /** Compiles and links a program from the two shader sources (the pipeline stand-in uses it too). */
    public static int link(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        int[] types = {GLES20.GL_VERTEX_SHADER, GLES20.GL_FRAGMENT_SHADER};
        String[] sources = {vertexSource, fragmentSource};
        for (int i = 0; i < 2; i++) {
            int shader = GLES20.glCreateShader(types[i]);
            GLES20.glShaderSource(shader, sources[i]);
            GLES20.glCompileShader(shader);
            GLES20.glAttachShader(program, shader);
            GLES20.glDeleteShader(shader);
        }
        GLES20.glLinkProgram(program);
        return program;
    }
}
