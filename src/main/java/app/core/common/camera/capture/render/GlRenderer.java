/*
 * Shows camera frames, which arrive as an external texture, on a GLSurfaceView through a single
 * shader program. onSurfaceCreated makes the texture, the program and the SurfaceTexture, and
 * hands that SurfaceTexture to the callback; every new camera frame then asks the view to redraw.
 * onDrawFrame latches the newest frame and its texture transform. draw then places the quad with
 * computeMvp and colours it with colourMatrix's matrix and offset. The setters only store state,
 * which the GL thread reads on the next frame; setRecording arms a one-shot notice that goes to
 * the view's thread after a frame is drawn.
 */
package app.core.common.camera.capture.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.core.common.camera.callback.RendererCallback;
import app.effect.render.gl.util.GlProgramUtils;
import app.filter.base.image.core.gpu.FilterSource;
import app.filter.base.image.core.shader.ShaderFilter;
import app.ui.common.camera.model.CameraInfo;

/**
 * Draws the camera's frames (an external texture) on the preview, turned to the screen, cropped
 * or fitted to the ratio, through the chosen filter's colour matrix at its strength.
 */
public final class GlRenderer implements GLSurfaceView.Renderer {

    /**
     * Told on the main thread after the first frame drawn since setRecording.
     */
    public interface RenderCallback {
        void onFrameDrawn();
    }

    /**
     * Maps each quad corner from -1..1 to 0..1 before the SurfaceTexture transform is applied, so
     * (-1,-1) samples at (0,0) and (1,1) at (1,1); the mvp matrix then places the corner on
     * screen.
     */
    private static final String VERTEX = "attribute vec2 aPosition;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "uniform mat4 uMvpMatrix;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMvpMatrix * vec4(aPosition, 0.0, 1.0);\n"
            + "    vTextureCoord = (uTexMatrix * vec4(aPosition * 0.5 + vec2(0.5), 0.0, 1.0)).xy;\n"
            + "}\n";

    /**
     * The extension line is required to sample a samplerExternalOES; each channel of the result is
     * clamped to 0..1, so a matrix that pushes a colour past white stays white.
     */
    private static final String FRAGMENT = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES uTexture;\n"
            + "uniform mat4 uColorMatrix;\n"
            + "uniform vec4 uColorOffset;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(uTexture, vTextureCoord);\n"
            + "    gl_FragColor = clamp(uColorMatrix * color + uColorOffset, 0.0, 1.0);\n"
            + "}\n";

    /**
     * Corners in triangle-strip order (bottom-left, bottom-right, top-left, top-right); these two
     * triangles cover all of clip space.
     */
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    private final GLSurfaceView view;
    private final RendererCallback callback;
    /**
     * 32 bytes holds 8 floats of 4 bytes each. The buffer is direct and in native order because GL
     * reads it in place.
     */
    private final FloatBuffer quad = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
    /**
     * getTransformMatrix overwrites this on every frame; it is the identity only until the first
     * frame.
     */
    private final float[] texMatrix = new float[16];
    private final float[] mvpMatrix = new float[16];
    private SurfaceTexture surfaceTexture;
    private int textureId;
    private int program;
    private int surfaceWidth;
    private int surfaceHeight;
    private FilterSource.ScaleType scaleType = FilterSource.ScaleType.CENTER_CROP;
    private ShaderFilter filter;
    /**
     * Filter strength as a percent, kept within 0..100 by setFilterPercent.
     */
    private int filterPercent = 100;
    private CameraInfo ratio;
    private int rotation;
    private int viewportWidth;
    private int viewportHeight;
    /**
     * Volatile because setRecording writes it and the GL thread reads and clears it in
     * onDrawFrame.
     */
    private volatile boolean recording;
    private RenderCallback renderCallback;

    public GlRenderer(GLSurfaceView view, RendererCallback callback, Context context) {
        this.view = view;
        this.callback = callback;
        // put leaves the position at the end, so rewinding to 0 makes glVertexAttribPointer read
        // from the first float.
        quad.put(QUAD).position(0);
        Matrix.setIdentityM(texMatrix, 0);
    }

    public void setRenderCallback(FilterSource.ScaleType scaleType) {
        // Requests no redraw, so the new scale type shows on the next frame that is drawn for any
        // other reason.
        this.scaleType = scaleType;
    }

    public void setFilter(ShaderFilter filter) {
        this.filter = filter;
        view.requestRender();
    }

    public void setFilterPercent(int percent) {
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
        this.filterPercent = Math.max(0, Math.min(100, percent));
        view.requestRender();
    }

    /**
     * While set, the next frame drawn is reported to the callback, and the flag is cleared.
     */
    public void setRecording(boolean recording, RenderCallback callback) {
        // The callback is written before the volatile flag. onDrawFrame reads the flag first, so
        // once it sees true it also sees this callback.
        this.renderCallback = callback;
        this.recording = recording;
    }

    /**
     * The picture's ratio, its turn in degrees and the size it takes in pixels.
     */
    public void setViewport(CameraInfo ratio, int rotation, int width, int height, boolean animate) {
        this.ratio = ratio;
        this.rotation = rotation;
        this.viewportWidth = width;
        this.viewportHeight = height;
        view.requestRender();
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        program = GlProgramUtils.INSTANCE.createProgram(VERTEX, FRAGMENT);
        surfaceTexture = new SurfaceTexture(textureId);
        // Each new camera frame asks the view to redraw.
        surfaceTexture.setOnFrameAvailableListener(texture -> view.requestRender());
        callback.onSurfaceCreated(surfaceTexture);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The surface size is kept for computeMvp's aspect ratio.
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        callback.onSurfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Nothing exists yet before onSurfaceCreated, and nothing remains after release.
        if (surfaceTexture == null) {
            return;
        }
        // updateTexImage latches the newest frame into the texture on the GL thread; the transform
        // is read after it because it belongs to the latched frame.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);
        // A black clear makes the bars black that the fit mode leaves uncovered.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // program is 0 after release; in that case the frame is only cleared.
        if (program > 0) {
            draw();
        }
        if (recording) {
            // The flag is cleared before posting, so only the first frame drawn after
            // setRecording(true) is reported.
            recording = false;
            RenderCallback done = renderCallback;
            if (done != null) {
                view.post(done::onFrameDrawn);
            }
        }
    }

    private void draw() {
        computeMvp(mvpMatrix);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        GLES20.glEnableVertexAttribArray(position);
        // The stride of 8 bytes is two floats per vertex.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, quad);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvpMatrix"), 1, false, mvpMatrix, 0);
        float[] colour = new float[16];
        // A new array starts as zeros, so when colourMatrix returns early the offset stays at no
        // shift.
        float[] offset = new float[4];
        colourMatrix(colour, offset);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uColorMatrix"), 1, false, colour, 0);
        GLES20.glUniform4fv(GLES20.glGetUniformLocation(program, "uColorOffset"), 1, offset, 0);
        // The external texture goes on unit 0, and the sampler uniform is set to that same unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
    }

    /**
     * Turns the quad by the rotation and scales it so the picture's ratio fills (crop) or fits in
     * the surface.
     */
    void computeMvp(float[] out) {
        Matrix.setIdentityM(out, 0);
        // Until a ratio and a surface size are known, the quad stays at full screen and the
        // picture may be stretched.
        if (ratio == null || surfaceWidth <= 0 || surfaceHeight <= 0) {
            return;
        }
        float picture = ratio.getWidth() / (float) ratio.getHeight();
        float surface = surfaceWidth / (float) surfaceHeight;
        float sx = 1f;
        float sy = 1f;
        boolean crop = scaleType == FilterSource.ScaleType.CENTER_CROP;
        // Example: a 3:4 picture (0.75) on a 9:16 surface (0.5625). In crop mode picture > surface
        // is true, so sx = 0.75/0.5625 ≈ 1.33: the quad grows wider than the screen and its sides
        // are cut off. In fit mode sy = 0.5625/0.75 = 0.75, which leaves bars above and below.
        if ((picture > surface) == crop) {
            sx = picture / surface;
        } else {
            sy = surface / picture;
        }
        Matrix.scaleM(out, 0, sx, sy, 1f);
        // scaleM and rotateM both post-multiply, so each vertex is turned first and then scaled
        // along the screen's axes.
        Matrix.rotateM(out, 0, rotation, 0f, 0f, 1f);
    }

    /**
     * The filter's 4x5 colour matrix at its strength as a GL matrix (column-major) and an offset;
     * the identity without a filter.
     */
    void colourMatrix(float[] matrix, float[] offset) {
        // Only the matrix is reset here; the offset is left as the caller passed it.
        Matrix.setIdentityM(matrix, 0);
        ShaderFilter current = filter;
        if (current == null || current.colorMatrix == null || current.colorMatrix.length != 20
                || current.type == ShaderFilter.TYPE_ORIGINAL) {
            return;
        }
        float strength = filterPercent / 100f;
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                float identity = row == col ? 1f : 0f;
                // Blends linearly from the identity toward the filter and transposes at the same
                // time: the source is row-major 4x5 at row*5+col, while GL wants column-major at
                // col*4+row. Example: a diagonal value of 1.2 at 50% gives 1 + 0.2*0.5 = 1.1.
                matrix[col * 4 + row] = identity + (current.colorMatrix[row * 5 + col] - identity) * strength;
            }
            // The fifth column is an offset on a 0..255 scale, while the shader works in 0..1. For
            // example, 51 at 100% becomes 0.2.
            offset[row] = current.colorMatrix[row * 5 + 4] / 255f * strength;
        }
    }

    /**
     * Lets go of the camera texture; on the GL thread.
     */
    public void release() {
        if (surfaceTexture != null) {
            // Once this is null, onDrawFrame returns early.
            surfaceTexture.release();
            surfaceTexture = null;
        }
        // Texture name 0 is never handed out by glGenTextures, so 0 here means no texture.
        if (textureId > 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
        GlProgramUtils.INSTANCE.deleteProgram(program);
        program = 0;
    }
}
