package app.gpu.filter2.render;

import app.gpu.filter2.DeepLinkRouter;

public final class AdManager2 {
    private AdManager2() {
    }

    /**
     * Sets the filter's float uniform of that name; it reaches the GPU at the next draw.
     */
    public static void setFloatProperty(DeepLinkRouter filter, float value, String name) {
        filter.getShader().setUniform(value, name);
    }
}
