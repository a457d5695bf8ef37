package app.gpu.filter;

import app.effect.shader.EffectManager;
import app.gl.render.ConnectivityChecker;
import app.gpu.filter2.TargetConsumer;

/**
 * A GPU filter of the effect registry as a pass of the render pipeline: at its first draw it takes
 * its program from the registry, then draws the pipeline's texture into the target.
 */
public final class EffectPass implements TargetConsumer {
    public final GlFilter filter;
    private final EffectManager effects;

    public EffectPass(GlFilter filter, EffectManager effects) {
        this.filter = filter;
        this.effects = effects;
    }

    @Override
    public void draw(int texture, ConnectivityChecker target, boolean clear) {
        if (filter.effectManager == null) {
            filter.init(effects);
        }
        if (clear) {
            target.clear(0f, 0f, 0f, 0f);
        } else {
            target.bind();
        }
        // framebuffer 0: the filter draws into the target bound here
        filter.drawFrame(new int[]{texture}, 0, 0);
        target.unbind();
    }
}
