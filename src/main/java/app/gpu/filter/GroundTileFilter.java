/*
 * Draws one flat-coloured quad, built from two indexed triangles, with blending into an optional
 * framebuffer. init looks up the shader program by name in the EffectManager's handle map. It then
 * queries the "aPosition" and "uTileColor0" locations and builds direct vertex and index buffers.
 * drawFrame depends on that state and returns early when no valid program was found. The program
 * handle starts at -1, becomes -2 after a failed lookup or a release, and only a positive handle
 * marks the filter ready. Each GL step is followed by a numbered check that goes to Logger.
 */
package app.gpu.filter;

import android.opengl.GLES31;
import android.util.Log;

import app.effect.shader.common.util.ColorVector;
import app.effect.shader.common.util.Logger;
import app.effect.shader.common.util.MeshData;
import app.effect.shader.EffectManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GroundTileFilter extends TaskResult {
    public ColorVector color;
    public boolean programReady;
    /**
     * Location of "uTileColor0", read back through getTileColorLoc and used by uploadTileColor.
     */
    public int view;
    /**
     * Program handle behind getProgram and setProgram.
     */
    public int pollCount;
    public int positionLoc;
    public FloatBuffer vertexBuffer;
    public ShortBuffer indexBuffer;
    public MeshData params;
    public String description;
    public String className;
    public String logTag;
    public String name;
    /**
     * When set, drawFrame rebuilds the vertex buffer from the params vertices before drawing and
     * then clears the flag.
     */
    public boolean vertexUploadPending;

    public GroundTileFilter() {
        String className = GroundTileFilter.class.getSimpleName();
        this.className = className;
        String qualifiedName = GroundTileFilter.class.getName();
        this.logTag = "jdoe";
        // Built once in the constructor from the log tag and class name, and used as the prefix of
        // every check message.
        this.description = getLogTag() + " " + getClassName();
        this.name = "GroundTile";
        this.pollCount = -1;
        this.positionLoc = -1;
        this.view = -1;
        // Opaque light-grey tile colour, uploaded to uTileColor0 on each draw.
        this.color = new ColorVector(0.972549f, 0.972549f, 0.972549f, 1f);
        // Its vertices feed initBuffers and the rebuild in drawFrame.
        this.params = new MeshData(null, null, null, null, 15, null);
    }

    // Applies the default for the second argument of check when bit 2 of the mask is set.
    public static void checkWithDefaults(GroundTileFilter filter, String code, boolean z, int mask, Object marker) {
        // Any non-null marker throws. Otherwise, for example, mask 2 with z true still logs with
        // false, while mask 0 keeps true.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: check");
        }
        filter.check(code, (mask & 2) != 0 ? false : z);
    }

    public String getName() {
        return this.name;
    }

    public String getClassName() {
        return this.className;
    }

    public String getLogTag() {
        return this.logTag;
    }

    public String getDescription() {
        return this.description;
    }

    public int getProgram() {
        return this.pollCount;
    }

    public void setProgram(int i) {
        this.pollCount = i;
    }

    public void setProgramReady(boolean z) {
        this.programReady = z;
    }

    public boolean isProgramReady() {
        return this.programReady;
    }

    public int getTileColorLoc() {
        return this.view;
    }

    public void setTileColorLoc(int i) {
        this.view = i;
    }

    public int getPositionLoc() {
        return this.positionLoc;
    }

    public void setPositionLoc(int i) {
        this.positionLoc = i;
    }

    public FloatBuffer getVertexBuffer() {
        return this.vertexBuffer;
    }

    public void setVertexBuffer(FloatBuffer floatBuffer) {
        this.vertexBuffer = floatBuffer;
    }

    public ShortBuffer getIndexBuffer() {
        return this.indexBuffer;
    }

    public void setIndexBuffer(ShortBuffer shortBuffer) {
        this.indexBuffer = shortBuffer;
    }

    public MeshData getParams() {
        return this.params;
    }

    public boolean isVertexUploadPending() {
        return this.vertexUploadPending;
    }

    public void setVertexUploadPending(boolean z) {
        this.vertexUploadPending = z;
    }

    public ColorVector getColor() {
        return this.color;
    }

    public void onTextureChanged(int i) {

    }

    public void onProgramCreated(int i) {
    }

    @Override
    public void onSizeChanged(int first, int second) {
        // Forwards the first value to onTextureChanged and the second to onProgramCreated, both
        // empty here.
        onTextureChanged(first);
        onProgramCreated(second);
    }

    public void loadProgram(EffectManager shaderManager) {
        // A name missing from the handle map yields -2, which the readiness test treats as a
        // failure.
        Integer progId = shaderManager.getHandles().get(getName());
        setProgram((progId != null) ? progId.intValue() : -2);
        // Handle 0 also counts as not ok, because GL uses 0 for "no program".
        String str = getProgram() > 0 ? "ok" : "not ok";
        if (isDebug()) {
            Log.w(getLogTag(), "jdoe " + getClassName() + " shader program: " + getProgram() + ", " + str);
        }
        if (getProgram() > 0) {
            setProgramReady(true);
        }
    }


    public void resetProgram() {
        // Marks the handle invalid and clears readiness, so drawFrame skips drawing until the next
        // loadProgram.
        setProgram(-2);
        setProgramReady(false);
    }

    public void initBuffers() {
        float[] vertices = getParams().getVertices();
        // Allocates 4 bytes per float in native byte order, which direct buffers handed to GL
        // need; 8 floats give 32 bytes.
        ByteBuffer vb = ByteBuffer.allocateDirect(vertices.length * 4);
        vb.order(ByteOrder.nativeOrder());
        setVertexBuffer(vb.asFloatBuffer());
        FloatBuffer vertexBuffer = getVertexBuffer();
        if (vertexBuffer != null) {
            vertexBuffer.put(vertices);
        }
        FloatBuffer vertexBuffer2 = getVertexBuffer();
        if (vertexBuffer2 != null) {
            // put leaves the position at the end, so it is rewound for GL to read from the first
            // vertex.
            vertexBuffer2.position(0);
        }
        // Triangles 0-1-2 and 1-2-3 share the edge 1-2 and cover a quad with four vertices.
        short[] indices = {0, 1, 2, 1, 2, 3};
        // Allocates 2 bytes per short, so the six indices take 12 bytes.
        ByteBuffer ib = ByteBuffer.allocateDirect(indices.length * 2);
        ib.order(ByteOrder.nativeOrder());
        setIndexBuffer(ib.asShortBuffer());
        ShortBuffer indexBuffer = getIndexBuffer();
        if (indexBuffer != null) {
            indexBuffer.put(indices);
        }
        ShortBuffer indexBuffer2 = getIndexBuffer();
        if (indexBuffer2 != null) {
            indexBuffer2.position(0);
        }
    }

    public void initTileColor() {
        // Returns -1 when the program has no active uniform of that name; GL silently ignores
        // uploads to -1.
        int tileColorLoc0 = GLES31.glGetUniformLocation(getProgram(), "uTileColor0");
        setTileColorLoc(tileColorLoc0);
        checkGlError(134);
        if (isDebug()) {
            Log.d(getLogTag(), getDescription() + " + " + logTagPrefix() + " tileColor0Loc = " + getTileColorLoc());
        }
    }

    public void initPositionLoc() {
        // Returns -1 when the program has no active "aPosition" attribute.
        int positionLoc = GLES31.glGetAttribLocation(getProgram(), "aPosition");
        setPositionLoc(positionLoc);
    }

    public void initShaderHandles() {
    }

    public void uploadTileColor() {
        ColorVector color = getColor();
        // Copies the colour into a fresh array on each call, so changes to the ColorVector show up
        // on the next draw.
        float[] colorVec = {color.getR(), color.getG(), color.getB(), color.getA()};
        FloatBuffer fb = FloatBuffer.wrap(colorVec);
        GLES31.glUniform4fv(getTileColorLoc(), 1, fb);
        checkGlError(32);
    }

    public void initTextures() {
    }

    public void releaseTextures() {
    }

    public void releaseUniforms() {
    }

    public void releaseBuffers() {

    }

    @Override
    public void onRelease() {
        if (isDebug()) {
            Log.d(getLogTag(), Intrinsics.stringPlus(getDescription(), logTagPrefix()));
        }
        // Invalidates the program before the release hooks run, and calls the superclass last.
        resetProgram();
        releaseBuffers();
        releaseTextures();
        releaseUniforms();
        super.onRelease();
    }

    @Override
    public void update(float dt) {
    }

    public void check(final String code, boolean z) {
        // The code string labels which step is checked, and z is passed straight to Logger.
        Logger.INSTANCE.log(getDescription() + " + " + logTagPrefix() + " " + code, z);
    }

    public void checkGlError(int code) {
        // Codes are plain labels that tell apart the GL steps in the log.
        check(String.valueOf(code), false);
    }

    @Override
    public void init(EffectManager shaderManager) {
        super.init(shaderManager);
        initShaderHandles();
        initTextures();
        loadProgram(shaderManager);
        initPositionLoc();
        initTileColor();
        initBuffers();
    }

    public void pendingCallback(Function0<Unit> func, int code) {
        // Runs the GL action first, then logs a check under the given code.
        func.invoke();
        checkGlError(code);
    }

    @Override
    public void drawFrame(int[] inputTexID, int fbo, int mesh) {
        // A positive fbo makes drawing target that framebuffer; otherwise it goes to whatever
        // framebuffer is already bound.
        if (fbo > 0) {
            class BindFramebuffer extends Lambda<Unit> implements Function0<Unit> {

                private final int framebufferId;

                BindFramebuffer(final int framebufferId) {
                    super(0);
                    this.framebufferId = framebufferId;
                }

                @Override
                public Unit invoke() {
                    bindFramebuffer();
                    return Unit.INSTANCE;
                }

                private void bindFramebuffer() {
                    GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, framebufferId);
                }
            }
            // The stage id serves as the check code for the bind.
            pendingCallback(new BindFramebuffer(fbo), getStageId());
        }
        boolean programReady = isProgramReady();
        if (!programReady) {
            // Undoes the bind made above, so a skipped draw does not leave the offscreen target
            // bound.
            if (fbo > 0) {
                GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, 0);
            }
            if (isDebug()) {
                Log.e("jdoe", "jdoe " + getClassName() + " shader is not ok");
                return;
            }
            return;
        }
        class UseProgram extends Lambda<Unit> implements Function0<Unit> {
            UseProgram() {
                super(0);
            }

            public Unit invoke() {
                useProgram();
                return Unit.INSTANCE;
            }

            private void useProgram() {
                GLES31.glUseProgram(GroundTileFilter.this.getProgram());
            }
        }
        pendingCallback(new UseProgram(), 16);
        GLES31.glEnable(GLES31.GL_BLEND);
        checkGlError(28);
        // Source is added unscaled and the destination is scaled by one minus source alpha. With
        // the default alpha of 1, the destination gets 0 weight and the tile colour replaces it.
        GLES31.glBlendFunc(GLES31.GL_ONE, GLES31.GL_ONE_MINUS_SRC_ALPHA);
        checkGlError(30);
        uploadTileColor();
        GLES31.glEnableVertexAttribArray(getPositionLoc());
        checkGlError(32);
        // Rebuilds the vertex buffer the same way initBuffers does.
        if (isVertexUploadPending()) {
            float[] vertices = getParams().getVertices();
            ByteBuffer vb = ByteBuffer.allocateDirect(vertices.length * 4);
            vb.order(ByteOrder.nativeOrder());
            setVertexBuffer(vb.asFloatBuffer());
            FloatBuffer vertexBuffer = getVertexBuffer();
            if (vertexBuffer != null) {
                vertexBuffer.put(vertices);
            }
            FloatBuffer vertexBuffer2 = getVertexBuffer();
            if (vertexBuffer2 != null) {
                vertexBuffer2.position(0);
            }
            setVertexUploadPending(false);
        }

        // Reads two floats per vertex with an 8-byte stride, which is 2 × 4 bytes, so vertices are
        // tightly packed.
        GLES31.glVertexAttribPointer(getPositionLoc(), 2, GLES31.GL_FLOAT, false, 8, getVertexBuffer());
        checkGlError(36);
        // Draws six indices, which is the full index buffer from initBuffers, as two triangles.
        GLES31.glDrawElements(GLES31.GL_TRIANGLES, 6, GLES31.GL_UNSIGNED_SHORT, getIndexBuffer());
        checkGlError(39);
        // The teardown restores default state step by step: attribute array, blending, program 0,
        // and the default framebuffer.
        GLES31.glDisableVertexAttribArray(getPositionLoc());
        checkGlError(50);
        GLES31.glDisable(GLES31.GL_BLEND);
        checkGlError(55);
        GLES31.glUseProgram(0);
        checkGlError(65);
        if (fbo > 0) {
            GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, 0);
            checkGlError(66);
        }
    }
}
