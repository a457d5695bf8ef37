package app.gl.render;

/**
 * A render job with its pair of framebuffers.
 */
public interface TaskResult {
    BufferPair getGeometry();
}
