/*
 * Base OpenGL ES 3.1 draw step that looks up a shader program by name from an EffectManager, reads
 * the position attribute and two flip uniform locations, and builds direct native-order buffers
 * for vertex positions and indices. init must run first: it stores the program handle, sets adView
 * only when that handle is positive, then fills the locations and buffers that render reads.
 * render optionally binds a target framebuffer, draws six indices with blending and the flip
 * uniforms set, then unbinds what it set; if adView is false it draws nothing. Subclasses extend
 * it through the empty hooks and by overriding applyUniforms, getIndices or getInputName, and
 * destroy resets the handle and calls the release hooks.
 */
package app.gpu.shader.filter;

import android.opengl.GLES31;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import app.effect.shader.EffectManager;
import app.effect.shader.common.util.Logger;
import app.effect.shader.common.util.MeshData;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Location fields start at -1 and are replaced by GL lookups in init; programHandle becomes -2
 * when the program is missing or after reset.
 */
public class AdTypes extends TaskResult {
    /**
     * Set only by bindProgram and reset; render draws only while this is true.
     */
    public boolean adView;
    public String inputName;
    public String simpleName;
    public String tag;
    public int textureId;
    public int handler;
    /**
     * Placement mesh whose getVertices() feed the vertex buffer; setAdPlacement stores a copy of
     * the argument, not the caller's object.
     */
    public MeshData adPlacementId;
    public int programHandle;
    public int host;
    /**
     * Dirty flag: when true, the next render rebuilds the vertex buffer through uploadGoods and
     * then clears it.
     */
    public boolean adPosition;
    /**
     * Uniform location of uLeftRightFlip, filled by initFlipUniforms.
     */
    public int pendingCallback;
    /**
     * Attribute location of aPosition, used both to enable the vertex array and to disable it
     * after the draw.
     */
    public int pollCount;
    public FloatBuffer goodsList;
    /**
     * Six indices over four vertices, with vertices 1 and 2 each used twice, so four positions
     * cover the whole draw.
     */
    public short[] isPermanent;
    public ShortBuffer onComplete;
    public MeshData maxCount;
    public boolean view;
    public boolean pollState;

    public AdTypes() {
        String simpleName2 = getClass().getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName2, "javaClass.simpleName");
        this.simpleName = simpleName2;
        Intrinsics.checkNotNullExpressionValue(getClass().getName(), "javaClass.name");
        this.tag = "jdoe";
        this.inputName = "NoInput";
        this.programHandle = -1;
        this.pollCount = -1;
        // 32 bytes is eight floats, which is four vertices of two components each, matching the
        // stride used in setVertexAttrib.
        this.goodsList = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.isPermanent = new short[]{0, 1, 2, 1, 2, 3};
        // 12 bytes holds the six 2-byte indices of isPermanent.
        this.onComplete = ByteBuffer.allocateDirect(12).order(ByteOrder.nativeOrder()).asShortBuffer();
        this.view = true;
        this.handler = -1;
        this.pendingCallback = -1;
        this.adPlacementId = new MeshData(null, null, null, null, 15, null);
        this.maxCount = new MeshData(null, null, null, null, 15, null);
    }

    // Default-argument bridges: bit flags in the mask mark which arguments take their defaults.
    public static void checkDefault$default(AdTypes adTypes, String str, boolean z, int i, Object obj) {
        // A non-null trailing argument always throws; the call goes through only when it is null.
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: check");
        } else if ((i & 2) != 0) {
            z = false;
        }
        adTypes.check(str, z);
    }

    /**
     * Mask bit 8 marks the fourth argument, so the log tag falls back to "2fP".
     */
    public static void setVA2fP$default(AdTypes adTypes, boolean z, int i, Buffer buffer, String str, int i2, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setVA2fP");
        } else if ((i2 & 8) != 0) {
            str = "2fP";
        }
        adTypes.setVertexAttrib(z, i, buffer, str);
    }

    /**
     * Mask bit 4 marks the third argument, so the log tag falls back to "1i" and the call goes to
     * setUniformInt.
     */
    public static void setU1i$default(AdTypes adTypes, int i, int i2, String str, int i3, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setU1i");
        } else if ((i3 & 4) != 0) {
            str = "1i";
        }
        adTypes.setUniformInt(i, i2, str);
    }

    public static void setU1f$default(AdTypes adTypes, int i, float f, String str, int i2, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setU1f");
        } else if ((i2 & 4) != 0) {
            str = "1f";
        }
        adTypes.setUniform1f(i, f, str);
    }

    /**
     * Same as the float overload, but the double is narrowed to float inside setUniform1d.
     */
    public static void setU1f$default(AdTypes adTypes, int i, double d, String str, int i2, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setU1f");
        } else if ((i2 & 4) != 0) {
            str = "1f";
        }
        adTypes.setUniform1d(i, d, str);
    }

    /**
     * The int overload ends up in setUniform1f through setUniform1i, so the value is sent as a
     * float uniform.
     */
    public static void setU1f$default(AdTypes adTypes, int i, int i2, String str, int i3, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setU1f");
        } else if ((i3 & 4) != 0) {
            str = "1f";
        }
        adTypes.setUniform1i(i, i2, str);
    }

    public final int getAttribLocation(int programHandle2, String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // A negative result means the name is not an active attribute; it is returned unchanged,
        // so callers must test it before use.
        int loc = GLES31.glGetAttribLocation(programHandle2, name);
        if (isDebug()) {
            checkDefault$default(this, name, false, 2, null);
            // Missing names are reported only in debug mode; outside it a -1 result passes
            // silently.
            if (loc < 0) {
                Log.e(getLogTag(), getLogTag() + ' ' + getSimpleName() + " ALoc " + name + " = " + loc);
            }
        }
        return loc;
    }

    public final int getUniformLocation(int programHandle2, String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // The error log also prints the program handle, so a lookup against a -2 handle left by a
        // missing program is easy to spot.
        int loc = GLES31.glGetUniformLocation(programHandle2, name);
        if (isDebug()) {
            checkDefault$default(this, name, false, 2, null);
            if (loc < 0) {
                Log.e(getLogTag(), getLogTag() + ' ' + getSimpleName() + " ULoc " + name + " = " + loc + ", shader = " + programHandle2);
            }
        }
        return loc;
    }

    public void onCleanup() {
    }

    /**
     * Builds one line from the log tag, class name, getTag() and the given code, then passes it to
     * Logger with the force flag.
     */
    public void check(String function, boolean force) {
        Intrinsics.checkNotNullParameter(function, "code");
        Logger.INSTANCE.log(getLogTag() + ' ' + getClass().getName() + ' ' + getTag() + ' ' + function, force);
    }

    public void setAdView(boolean render) {
        this.adView = render;
    }

    public void reset() {
        // Setting -2 and clearing adView makes any later render skip drawing until bindProgram
        // runs again.
        setHandlerValue(-2);
        setAdView(false);
    }

    public void setIndexBuffer(ShortBuffer value) {
        this.onComplete = value;
    }

    public boolean isAdView() {
        return this.adView;
    }

    /**
     * Runs the callback on the caller's thread and logs the given code afterwards, so the code
     * marks which GL step just ran.
     */
    public void runOnGl(Function0<Unit> glFun, int checkErrorCode) {
        Intrinsics.checkNotNullParameter(glFun, "glFun");
        glFun.invoke();
        checkError(checkErrorCode);
    }

    public void checkError(int checkErrorCode) {
        checkDefault$default(this, String.valueOf(checkErrorCode), false, 2, null);
    }

    public void setGoodsList(FloatBuffer value) {
        this.goodsList = value;
    }

    public void setTextureId(int id) {
        this.textureId = id;
    }

    public void setPendingCallback(int value) {
        this.pendingCallback = value;
    }

    public void setAdPosition(boolean isUpdate) {
        this.adPosition = isUpdate;
    }

    public int getHandler() {
        return this.handler;
    }

    public FloatBuffer getGoodsList() {
        return this.goodsList;
    }

    public int getPollCount() {
        return this.pollCount;
    }

    public int getPendingCallback() {
        return this.pendingCallback;
    }

    public MeshData getMaxCount() {
        return this.maxCount;
    }

    public final void setVertexAttrib(boolean enable, int pointIndex, Buffer pointer, String logMsg) {
        Intrinsics.checkNotNullParameter(logMsg, "code");
        // A negative index is a failed lookup, so nothing is enabled or pointed.
        if (pointIndex < 0) {
            return;
        }
        if (enable) {
            GLES31.glEnableVertexAttribArray(pointIndex);
            checkDefault$default(this, Intrinsics.stringPlus(logMsg, "En"), false, 2, null);
        }
        // Two components with an 8-byte stride read two 4-byte floats per vertex; the buffer's
        // current position is where reading starts, so it must have been rewound to 0.
        GLES31.glVertexAttribPointer(pointIndex, 2, 5126, false, 8, pointer);
        checkDefault$default(this, logMsg, false, 2, null);
    }

    public void setPollState(boolean value) {
        this.pollState = value;
    }

    public short[] getIndices() {
        return this.isPermanent;
    }

    public boolean isView() {
        return this.view;
    }

    public String getSimpleName() {
        return this.simpleName;
    }

    public void setHostValue(int handler2) {
        this.host = handler2;
    }

    public MeshData getAdPlacement() {
        return this.adPlacementId;
    }

    public void setAdPlacement(MeshData values) {
        Intrinsics.checkNotNullParameter(values, "value");
        // After copying, a fresh 32-byte buffer is filled, so getVertices() may hold at most eight
        // floats or put throws BufferOverflowException; uploadGoods has no such limit.
        this.adPlacementId = values.copy();
        setGoodsList(ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer());
        // Rewinding after put matters because put leaves the position at the end, and the
        // attribute pointer would then read past the data.
        getGoodsList().put(this.adPlacementId.getVertices()).position(0);
    }

    public int getHost() {
        return this.host;
    }

    public void setHandler(int i) {
        this.handler = i;
    }

    public int getProgramHandle() {
        return this.programHandle;
    }

    public void setHandlerValue(int value) {
        this.programHandle = value;
    }

    public boolean isPollState() {
        return this.pollState;
    }

    public int getTextureId() {
        return this.textureId;
    }

    public String getLogTag() {
        return this.tag;
    }

    @Override
    public void destroy() {
        // Teardown order is reset first, so adView is false before the release hooks run, then
        // onReleaseHost, onCleanup and the superclass.
        if (isDebug()) {
            Log.d(getLogTag(), getLogTag() + ' ' + getSimpleName() + ' ' + getTag());
        }
        reset();
        onReleaseHost();
        onCleanup();
        super.destroy();
    }

    @Override
    public void init(EffectManager shaderManager) {
        Intrinsics.checkNotNullParameter(shaderManager, "shaderManager");
        // Order matters. The program handle must be bound before attributes and uniforms are
        // looked up from it. Buffers follow because they read the placement values, and the
        // after-init hook runs once all of it is ready.
        super.init(shaderManager);
        onBeforeInit();
        bindProgram(shaderManager);
        initAttributes();
        initFlipUniforms();
        initBuffers();
        onAfterInit();
    }

    // Rebuilds the vertex buffer sized to the current placement data and fills it.
    public void uploadGoods() {
        // Unlike initBuffers, the size follows the data: eight floats give 32 bytes and twelve
        // floats give 48.
        float[] values = getAdPlacement().getVertices();
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(values.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        setGoodsList(byteBuffer.asFloatBuffer());
        FloatBuffer goods = getGoodsList();
        if (goods != null) {
            goods.put(values);
        }
        // Rewinding is required for the same reason as in setAdPlacement, so the draw reads from
        // the first vertex.
        FloatBuffer rewound = getGoodsList();
        if (rewound != null) {
            ((Buffer) rewound).position(0);
        }
    }

    public boolean isAdPosition() {
        return this.adPosition;
    }

    public final void setUniformInt(int location, int value, String logMsg) {
        Intrinsics.checkNotNullParameter(logMsg, "code");
        // A negative location skips the upload but still logs, unlike setUniform1f, which logs
        // only when it uploads.
        if (location >= 0) {
            GLES31.glUniform1i(location, value);
        }
        checkDefault$default(this, logMsg, false, 2, null);
    }

    public final void setUniformIntChecked(int location, int value, int checkCode) {
        setUniformInt(location, value, String.valueOf(checkCode));
    }

    @Override
    public void onSetTextureAndHost(int textureId2, int objId) {
        setTextureId(textureId2);
        setHostValue(objId);
    }

    public String getInputName() {
        return this.inputName;
    }

    public void initFlipUniforms() {
        setHandler(findUniformLocation("uUpDownFlip"));
        setPendingCallback(findUniformLocation("uLeftRightFlip"));
    }

    public void initAttributes() {
        setPollCount(findAttribute("aPosition"));
    }

    public void onAfterInit() {
    }

    @Override
    public void render(int[] inputTexID, final int frameBuffer, int displayBufferId) {
        Intrinsics.checkNotNullParameter(inputTexID, "inputTexID");
        // Zero or negative values leave the current framebuffer bound; a positive one is bound
        // here and unbound at the end of a successful draw.
        if (frameBuffer > 0) {
            runOnGl(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    bindFramebuffer();
                    return Unit.INSTANCE;
                }

                private void bindFramebuffer() {
                    GLES31.glBindFramebuffer(36160, frameBuffer);
                }
            }, 111);
        }
        // Without a valid program the method returns after the optional log; in that case the
        // framebuffer bound above is not unbound here.
        if (!isAdView()) {
            if (isDebug()) {
                Log.e(getLogTag(), getLogTag() + ' ' + getClass().getName() + " shader is not ok");
            }
        } else {
            runOnGl(new UseProgram(), 16);
            GLES31.glEnable(3042);
            checkError(28);
            // The blend function is set between the enable and disable calls that bracket the
            // draw.
            GLES31.glBlendFunc(1, 771);
            checkError(30);
            applyUniforms();
            // The vertex buffer is rebuilt only when a placement change set adPosition, so steady
            // frames reuse the same buffer.
            if (isAdPosition()) {
                uploadGoods();
                setAdPosition(false);
            }
            setVA2fP$default(this, true, getPollCount(), getGoodsList(), null, 8, null);
            checkError(36);
            // The index count is fixed at 6, whatever length a subclass's getIndices returns.
            GLES31.glDrawElements(4, 6, 5123, getIndexBuffer());
            checkError(39);
            GLES31.glDisableVertexAttribArray(getPollCount());
            checkError(50);
            GLES31.glDisable(3042);
            checkError(55);
            GLES31.glUseProgram(0);
            checkError(65);
            if (frameBuffer > 0) {
                GLES31.glBindFramebuffer(36160, 0);
                checkError(66);
            }
        }
    }

    /**
     * Callback for runOnGl that reads the program handle at call time, so it follows any later
     * setHandlerValue.
     */
    private final class UseProgram implements Function0<Unit> {
        @Override
        public Unit invoke() {
            useProgram();
            return Unit.INSTANCE;
        }

        public final void useProgram() {
            GLES31.glUseProgram(AdTypes.this.getProgramHandle());
        }
    }

    public void applyUniforms() {
        // Each flip uniform gets 1 when its flag is true and -1 otherwise; with the defaults
        // view=true and pollState=false that sends 1 for up-down and -1 for left-right.
        setU1i$default(this, getHandler(), isView() ? 1 : -1, null, 4, null);
        setU1i$default(this, getPendingCallback(), isPollState() ? 1 : -1, null, 4, null);
    }

    public void bindProgram(EffectManager shaderManager) {
        Intrinsics.checkNotNullParameter(shaderManager, "shaderManager");
        // The handle is looked up under getInputName(), which is "NoInput" unless set or
        // overridden; a missing entry becomes -2.
        Integer num = shaderManager.getHandles().get(getInputName());
        setHandlerValue(num == null ? -2 : num.intValue());
        if (isDebug()) {
            String ok = getProgramHandle() > 0 ? "ok" : "not ok";
            Log.w(getLogTag(), getLogTag() + ' ' + getSimpleName() + " shader program: " + getProgramHandle() + ", " + ok);
        }
        // Only positive handles count as valid, so 0, -1 and -2 all leave adView false.
        setAdView(getProgramHandle() > 0);
    }

    public ShortBuffer getIndexBuffer() {
        return this.onComplete;
    }

    public void onBeforeInit() {
    }

    @Override
    public void update(float deltaTime) {
    }

    public void onReleaseHost() {
    }

    public void setPollCount(int value) {
        this.pollCount = value;
    }

    public void setView(boolean isUpdate) {
        this.view = isUpdate;
    }

    public void setMaxCount(MeshData value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.maxCount = value;
    }

    public void initBuffers() {
        // This fixed 32-byte size caps getVertices() at eight floats; more would make put throw.
        setGoodsList(ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer());
        getGoodsList().put(getAdPlacement().getVertices()).position(0);
        // The index buffer is sized from getIndices(), at two bytes per short: six indices take 12
        // bytes.
        setIndexBuffer(ByteBuffer.allocateDirect(getIndices().length * 2).order(ByteOrder.nativeOrder()).asShortBuffer());
        getIndexBuffer().put(getIndices()).position(0);
    }

    public final void resolveUniform(Uniform u) {
        Intrinsics.checkNotNullParameter(u, "u");
        // Needs init to have set the program handle first; before that the lookup runs against -1.
        u.setLocation(getUniformLocation(getProgramHandle(), u.getName()));
    }

    public final int findAttribute(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        return getAttribLocation(getProgramHandle(), name);
    }

    public final int findUniformLocation(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        return getUniformLocation(getProgramHandle(), name);
    }

    public final void setUniform1f(int location, float value, String logMsg) {
        Intrinsics.checkNotNullParameter(logMsg, "code");
        // A negative location skips both the upload and the log.
        if (location >= 0) {
            GLES31.glUniform1f(location, value);
            checkDefault$default(this, logMsg, false, 2, null);
        }
    }

    /**
     * The uniform's own name serves as the log code, so errors can be matched to the uniform.
     */
    public final void setFloatUniform(FloatUniform u) {
        Intrinsics.checkNotNullParameter(u, "u");
        setUniform1f(u.getLocation(), u.getValue(), u.getName());
    }

    public final void setIntUniform(IntUniform u) {
        Intrinsics.checkNotNullParameter(u, "u");
        setUniformInt(u.getLocation(), u.getValue(), u.getName());
    }

    public final void setUniform1d(int location, double value, String logMsg) {
        Intrinsics.checkNotNullParameter(logMsg, "code");
        // Narrowing to float can lose precision for doubles beyond float range or precision.
        setUniform1f(location, (float) value, logMsg);
    }

    public final void setUniform1i(int location, int value, String logMsg) {
        Intrinsics.checkNotNullParameter(logMsg, "code");
        // The int is widened to float and uploaded with glUniform1f, not glUniform1i; use
        // setUniformInt for integer uniforms.
        setUniform1f(location, value, logMsg);
    }

    /**
     * Pairs a uniform name with its location; the location starts as given and is filled by
     * resolveUniform once the program is bound.
     */
    public static class Uniform {
        public int location;
        public String name;

        public Uniform(String name2, int location2) {
            Intrinsics.checkNotNullParameter(name2, "name");
            this.name = name2;
            this.location = location2;
        }

        public final void setLocation(int i) {
            this.location = i;
        }

        public final int getLocation() {
            return this.location;
        }

        public final String getName() {
            return this.name;
        }
    }

    /**
     * Holds the float to push through setFloatUniform, which uploads it with glUniform1f.
     */
    public static final class FloatUniform extends Uniform {
        public float value;

        public FloatUniform(String name, int location, float value2) {
            super(name, location);
            Intrinsics.checkNotNullParameter(name, "name");
            this.value = value2;
        }

        public final void setValue(float f) {
            this.value = f;
        }

        public final float getValue() {
            return this.value;
        }
    }

    /**
     * Holds the int to push through setIntUniform, which uploads it with glUniform1i.
     */
    public static final class IntUniform extends Uniform {
        public int value;

        public IntUniform(String name, int location, int value2) {
            super(name, location);
            Intrinsics.checkNotNullParameter(name, "name");
            this.value = value2;
        }

        public final void setValue(int i) {
            this.value = i;
        }

        public final int getValue() {
            return this.value;
        }
    }
}
