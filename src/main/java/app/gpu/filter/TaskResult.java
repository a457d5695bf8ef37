package app.gpu.filter;

/**
 * A GL pass under the names its filters use: drawFrame is the pass's render, onRelease its release
 * and onSizeChanged its resize. logTagPrefix and getStageId name the caller's method and line for
 * the GL error checks.
 */
public class TaskResult extends app.render.gl.effect.TaskResult {

    public boolean isDebug() {
        return app.gl.core.CacheManager.INSTANCE.isDebug();
    }

    public String logTagPrefix() {
        return currentMethodName();
    }

    public int getStageId() {
        return currentLineNumber();
    }

    @Override
    public void render(int[] inputTexID, int offset, int unit) {
        super.render(inputTexID, offset, unit);
        drawFrame(inputTexID, offset, unit);
    }

    public void drawFrame(int[] inputTexID, int fbo, int mesh) {
    }

    @Override
    public void resize(int width, int height) {
        onSizeChanged(width, height);
    }

    public void onSizeChanged(int first, int second) {
    }

    @Override
    public void release() {
        onRelease();
    }

    public void onRelease() {
    }
}
