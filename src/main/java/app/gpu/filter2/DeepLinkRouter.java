package app.gpu.filter2;

import app.gl.render.Analytics;
import app.gl.render.ConnectivityChecker;
import app.gl.render.RenderObject;
import app.gl.render.StringLookup;
import app.gpu.filter2.render.BitmapCache;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A filter: its shader drawn over a mesh (the whole viewport unless given). onOutputSizeChanged
 * runs before the first draw and whenever the target's size changes.
 */
public class DeepLinkRouter implements TargetConsumer {
    public final BitmapCache shader;
    public final StringLookup geometry;
    public RenderObject renderObject;
    public int outputWidth = -1;
    public int outputHeight = -1;

    public DeepLinkRouter(BitmapCache shader, StringLookup geometry) {
        this.shader = shader;
        this.geometry = geometry;
    }

    // Default-argument constructor: bit 2 of the mask gives the whole-viewport quad.
    public DeepLinkRouter(BitmapCache shader, StringLookup geometry, int mask, DefaultConstructorMarker marker) {
        this(shader, (mask & 2) != 0 ? new StringLookup(Analytics.QUAD) : geometry);
    }

    public final BitmapCache getShader() {
        return shader;
    }

    public void onOutputSizeChanged(int width, int height) {
    }

    @Override
    public void draw(int texture, ConnectivityChecker target, boolean clear) {
        if (target.getWidth() != outputWidth || target.getHeight() != outputHeight) {
            outputWidth = target.getWidth();
            outputHeight = target.getHeight();
            onOutputSizeChanged(outputWidth, outputHeight);
        }
        if (clear) {
            target.clear(0f, 0f, 0f, 0f);
        } else {
            target.bind();
        }
        // The mesh's GL buffers are made on the GL thread, at the first draw.
        if (renderObject == null) {
            renderObject = new RenderObject(getClass().getSimpleName(), shader, geometry);
        }
        renderObject.draw(texture);
        target.unbind();
    }
}
