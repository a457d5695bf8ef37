package app.gl.render;

import android.graphics.Bitmap;

import app.gl.filter.texture.BufferHolder;
import app.gl.filter.texture.FitConfig;
import app.gl.filter.texture.Orientation;
import app.gpu.filter2.render.BitmapCache;

/**
 * The pipeline's input: a bitmap turned by its orientation and placed in the viewport by its fit.
 * The texture is uploaded at the first draw, on the GL thread.
 */
public final class FaceInfo {
    // Bitmap rows start at the top, GL rows at the bottom: t becomes 1 - t.
    private static final float[] FLIP_Y = {1f, 0f, 0f, 0f, -1f, 0f, 0f, 1f, 1f};

    public final Bitmap bitmap;
    public final Orientation orientation;
    public final FitConfig fitConfig;
    public int width;
    public int height;
    public BufferHolder texture;
    public RenderObject renderObject;
    public final BitmapCache shader = BitmapCache.passThrough();

    public FaceInfo(Bitmap bitmap, Orientation orientation, FitConfig fitConfig, int width, int height) {
        this.bitmap = bitmap;
        this.orientation = orientation;
        this.fitConfig = fitConfig;
        this.width = width;
        this.height = height;
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Column-major 3x3 transform of the full-viewport quad: the turn, then the scale that fits the
     * turned bitmap (bitmapWidth x bitmapHeight) into the viewport.
     */
    public static float[] positionTransform(int bitmapWidth, int bitmapHeight, Orientation orientation,
                                            FitConfig fit, int viewWidth, int viewHeight) {
        boolean sideways = orientation.degrees % 180 != 0;
        float shownWidth = sideways ? bitmapHeight : bitmapWidth;
        float shownHeight = sideways ? bitmapWidth : bitmapHeight;
        float sx = 1f;
        float sy = 1f;
        if (fit != FitConfig.FILL && viewWidth > 0 && viewHeight > 0) {
            float fitScale = Math.min(viewWidth / shownWidth, viewHeight / shownHeight);
            float cropScale = Math.max(viewWidth / shownWidth, viewHeight / shownHeight);
            float scale = fit == FitConfig.FIT ? fitScale : cropScale;
            sx = shownWidth * scale / viewWidth;
            sy = shownHeight * scale / viewHeight;
        }
        double radians = Math.toRadians(orientation.degrees);
        float cos = (float) Math.round(Math.cos(radians));
        float sin = (float) Math.round(Math.sin(radians));
        // Clockwise turn: x' = x cos + y sin, y' = -x sin + y cos; then x' *= sx, y' *= sy.
        return new float[]{sx * cos, -sy * sin, 0f, sx * sin, sy * cos, 0f, 0f, 0f, 1f};
    }

    public void draw(ConnectivityChecker target, boolean clear) {
        if (texture == null) {
            texture = BufferHolder.of(bitmap);
            shader.setTexture(texture);
        }
        if (renderObject == null) {
            renderObject = new RenderObject("input", shader, new StringLookup(Analytics.QUAD));
        }
        if (clear) {
            target.clear(0f, 0f, 0f, 0f);
        } else {
            target.bind();
        }
        shader.positionTransform = positionTransform(bitmap.getWidth(), bitmap.getHeight(), orientation, fitConfig, width, height);
        shader.textureTransform = FLIP_Y;
        renderObject.draw(texture.getId());
        target.unbind();
    }
}
