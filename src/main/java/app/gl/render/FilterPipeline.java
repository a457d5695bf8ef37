/*
 * Composites one frame on the GL thread. render() starts from either a bitmap input or a solid
 * fill, then draws each visible layer, runs every registered filter, and finally hands the
 * resulting texture id to the MediaUtils chain. Framebuffers are fetched through
 * PipelineFramebuffers at each step rather than held here. The whole pass runs under the instance
 * lock that addFilter also takes. resize pushes the new size to the bitmap input, the BufferPair
 * and every layer, and drops the cached blender so it is rebuilt lazily.
 */
package app.gl.render;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.gpu.filter2.TargetConsumer;
import app.gl.filter.texture.BufferHolder;
import app.gl.filter.texture.FitConfig;
import app.gl.filter.texture.LayerFactory;
import app.gl.filter.texture.Orientation;

import java.util.ArrayList;
import java.util.List;

public final class FilterPipeline implements TaskResult {
    public final BufferPair bufferPair;
    public RenderObject renderObject;
    public int width;
    public int height;
    public List<TargetConsumer> filters;
    public CacheEntry offscreenBuffer;
    public List<Builder> layers;
    public int filterIndex;
    public FaceInfo bitmapInput;
    public MediaUtils filterChain;
    public BufferHolder texture;

    public FilterPipeline(int width, int height) {
        this.filterIndex = -1;
        this.layers = new ArrayList();
        this.filters = new ArrayList();
        this.width = width;
        this.height = height;
        this.filterChain = new MediaUtils();
        this.bufferPair = new BufferPair(width, height);
        this.renderObject = new CameraCallbacks();
    }

    @Override
    public BufferPair getGeometry() {
        return this.bufferPair;
    }

    public final void setBitmap(Bitmap bitmap, Orientation orientation, FitConfig fitConfig) {
        // The input is sized from the pipeline's current width and height, and resize later
        // forwards any new size to it.
        this.bitmapInput = new FaceInfo(bitmap, orientation, fitConfig, this.width, this.height);
    }

    public final void render() {
        // The whole pass holds the instance lock, so an addFilter call from another thread waits
        // instead of changing the filter list while it is being iterated.
        synchronized (this) {
            // Reset the phase on the buffer pair
            getGeometry().resetPhase();

            // Apply bitmap input or fill color
            if (getBitmapInput() == null) {
                // With no bitmap, filterIndex is unpacked as a packed ARGB int and each channel is
                // scaled to 0..1. The default of -1 gives 255 in every channel, so the clear
                // colour is 1,1,1,1.
                float r = Color.red(getFilterIndex()) / 255.0f;
                float g = Color.green(getFilterIndex()) / 255.0f;
                float b = Color.blue(getFilterIndex()) / 255.0f;
                float a = Color.alpha(getFilterIndex()) / 255.0f;
                PipelineFramebuffers.getSecondaryFramebuffer(this).clear(r, g, b, a);
            } else {
                ConnectivityChecker source = PipelineFramebuffers.getPrimaryFramebuffer(this);
                FaceInfo input = getBitmapInput();
                if (input != null) {
                    input.draw(source, true);
                }
            }

            // Process filter layers
            for (Builder layer : getLayers()) {
                // A layer is skipped entirely when its opacity is exactly 0 or it is hidden, so it
                // costs no draw call.
                if (((layer.getOpacity() == 0.0f) || layer.isHidden()) == false) {
                    // An ALPHA layer draws straight onto the primary framebuffer without clearing
                    // it. Any other mode draws the layer alone, cleared, into the layer
                    // framebuffer, and the blender then combines the primary texture with it at
                    // the layer's opacity into the secondary framebuffer.
                    if (layer.getBlendMode() == BlendMode.ALPHA) {
                        ConnectivityChecker source = PipelineFramebuffers.getPrimaryFramebuffer(this);
                        layer.draw(source, false);
                    } else {
                        layer.draw(PipelineFramebuffers.getLayerFramebuffer(this), true);
                        ConnectivityChecker source = PipelineFramebuffers.getPrimaryFramebuffer(this);
                        ConnectivityChecker target = PipelineFramebuffers.getSecondaryFramebuffer(this);

                        // The blender is created on first use and again after resize clears it.
                        CacheEntry buffer = getOffscreenBuffer();
                        buffer.blend(source.getTexture().getId(),
                                PipelineFramebuffers.getLayerFramebuffer(this).getTexture().getId(),
                                layer.getOpacity(), target, true);
                    }
                }
            }

            // Execute filter pipeline
            for (TargetConsumer filter : getFilters()) {
                // Each filter reads the primary framebuffer's texture and writes into the
                // secondary one, with its remaining draw arguments left at their defaults.
                int sourceTexture = PipelineFramebuffers.getPrimaryFramebuffer(this).getTexture().getId();
                ConnectivityChecker target = PipelineFramebuffers.getSecondaryFramebuffer(this);
                // Filter draw call with its default arguments
                TargetConsumer.DefaultImpls.draw$default(filter, sourceTexture, target, false, 4, null);
            }

            // Final texture processing
            MediaUtils chain = getFilterChain();
            // The chain receives the primary framebuffer's texture id as the result of the pass.
            chain.process(PipelineFramebuffers.getPrimaryFramebuffer(this).getTexture().getId());
        }
    }

    public final CacheEntry getOffscreenBuffer() {
        if (this.offscreenBuffer == null) {
            // The blender is built once with BlendMode.MULTIPLY and reused for every non-ALPHA
            // layer until resize nulls it.
            this.offscreenBuffer = new CacheEntry(BlendMode.MULTIPLY);
        }
        return this.offscreenBuffer;
    }

    public final MediaUtils getFilterChain() {
        return this.filterChain;
    }

    public final List<Builder> getLayers() {
        return this.layers;
    }

    public final int getFilterIndex() {
        return this.filterIndex;
    }

    public final FaceInfo getBitmapInput() {
        return this.bitmapInput;
    }

    public final void setBitmapInput(FaceInfo input) {
        this.bitmapInput = input;
    }

    public final RenderObject getRenderObject() {
        return this.renderObject;
    }

    public final List<TargetConsumer> getFilters() {
        return this.filters;
    }

    public final void addFilter(TargetConsumer filter) {
        synchronized (this) {
            // Filters that are equal are added only once, so each runs once per pass, in the order
            // of first insertion.
            if (!getFilters().contains(filter)) {
                getFilters().add(filter);
            }
        }
    }

    public final BufferHolder getTexture() {
        if (this.texture == null) {
            // The texture is built on the first call at the width and height current then, through
            // the shared TextureProvider.INSTANCE, and is cached after that.
            LayerFactory factory = new LayerFactory(this.width, this.height);
            TextureProvider provider = TextureProvider.INSTANCE;
            this.texture = provider.obtain(factory);
        }
        return this.texture;
    }

    public final void resize(int width, int height) {
        this.width = width;
        this.height = height;
        FaceInfo input = this.bitmapInput;
        if (input != null) {
            input.resize(width, height);
        }
        getGeometry().resize(width, height);
        // Clearing the field makes getOffscreenBuffer build a fresh blender at the next non-ALPHA
        // layer.
        this.offscreenBuffer = null;
        for (Builder layer : this.layers) {
            // Every layer is told to invalidate after the size change.
            layer.invalidate();
        }
    }
}
