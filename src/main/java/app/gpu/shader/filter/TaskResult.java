package app.gpu.shader.filter;

/**
 * A GL pass under the names its filters use: destroy is the pass's release, and
 * onSetTextureAndHost hands it the texture to read and the object it draws for.
 */
public class TaskResult extends app.render.gl.effect.TaskResult {

    public boolean isDebug() {
        return app.gl.core.CacheManager.INSTANCE.isDebug();
    }

    public String getTag() {
        return getClass().getSimpleName();
    }

    public void onSetTextureAndHost(int textureId, int objId) {
    }

    @Override
    public void release() {
        destroy();
    }

    public void destroy() {
    }
}
