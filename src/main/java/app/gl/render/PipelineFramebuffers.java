package app.gl.render;

/**
 * The pipeline's framebuffers. The primary one holds the image so far; asking for the secondary
 * one flips the pair, so what is drawn into it is the primary one from then on.
 */
public final class PipelineFramebuffers {
    private PipelineFramebuffers() {
    }

    public static ConnectivityChecker getPrimaryFramebuffer(TaskResult job) {
        return job.getGeometry().current();
    }

    public static ConnectivityChecker getSecondaryFramebuffer(TaskResult job) {
        return job.getGeometry().flip();
    }

    public static ConnectivityChecker getLayerFramebuffer(TaskResult job) {
        return job.getGeometry().getBufferB();
    }
}
