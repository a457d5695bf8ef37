/*
 * Base effect that holds a GL program id and a ready flag. init builds the program from
 * getVertexSource and getFragmentSource, which dispatch to subclass overrides because the base
 * versions return empty text. release deletes the program and clears both the id and the flag.
 */
package app.effect.shader;

import android.util.Log;
import app.effect.render.gl.util.GlProgramUtils;

public class RenderEffect {

    public final String tag = "jdoe";

    public final String className;

    public String getClassName() {
        return className;
    }

    public final String vertexSource = "";

    public String getVertexSource() {
        return vertexSource;
    }

    public final String fragmentSource = "";

    public String getFragmentSource() {
        return fragmentSource;
    }

    // -2 until a program has been created
    public int programId;

    public int pollCount() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public boolean goodsList;

    public void setGoodsList(boolean goodsList) {
        this.goodsList = goodsList;
    }

    public boolean isGoodsList() {
        return goodsList;
    }

    public boolean debug;

    public final String effectName = "none";

    public String getPendingCallback() {
        return effectName;
    }

    public RenderEffect() {
        // getClass() yields the runtime subclass, so className names the concrete effect rather
        // than RenderEffect.
        this.className = getClass().getSimpleName();
        this.programId = -2;
    }

    public String getTag() {
        return tag;
    }

    // A positive program id marks the effect as ready
    public void init() {
        setProgramId(GlProgramUtils.INSTANCE.createProgram(getVertexSource(), getFragmentSource()));
        String check = pollCount() > 0 ? "ok" : "not ok";
        if (debug) {
            Log.w(getTag(), "jdoe " + getClassName() + " shader program: " + pollCount()+ ", " + check);
        }
        // The flag is only ever set true here; a failed create leaves it unchanged, which is false
        // for a new or released effect.
        if (pollCount() > 0) {
            setGoodsList(true);
        }
    }

    public void release() {
        GlProgramUtils.INSTANCE.deleteProgram(pollCount());
        // Restoring -2 and clearing the flag returns the effect to its unbuilt state, so init can
        // run again.
        setProgramId(-2);
        setGoodsList(false);
    }
}
