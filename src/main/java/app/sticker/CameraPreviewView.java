/*
 * Shows a CameraX preview on a TextureView child and can draw a golden-ratio grid over it. CameraX
 * asks for a surface through the surface provider. If the texture is not ready yet, the request
 * waits in pendingRequest until onSurfaceTextureAvailable serves it. Once a camera is set, each
 * lifted finger starts focus and metering at that point; before that, touches fall to the frame's
 * default handling. The grid is drawn in dispatchDraw after the child, so it lies on top of the
 * preview.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.camera.core.Camera;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceOrientedMeteringPointFactory;
import androidx.camera.core.SurfaceRequest;
import androidx.core.content.ContextCompat;

/**
 * CameraX preview on a TextureView, with an optional grid drawn over it. A tap focuses the bound
 * camera on the tapped point.
 */
public class CameraPreviewView extends FrameLayout implements TextureView.SurfaceTextureListener {

    /** Lines drawn over the preview: none, or the golden-ratio (phi) grid. */
    public enum Grid {
        OFF,
        DRAW_PHI
    }

    /**
     * This is the fraction of the width and height where the first grid line falls; the second
     * sits at 1 - 0.382 = 0.618. On a 1000-pixel-wide view, the vertical lines fall at 382 and
     * 618.
     */
    private static final float PHI_SPLIT = 0.382f;

    private final TextureView textureView;
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Grid grid = Grid.OFF;
    private Camera camera;
    private SurfaceRequest pendingRequest;

    private final Preview.SurfaceProvider surfaceProvider = request -> {
        // getSurfaceTexture stays null until the TextureView is attached and its texture is
        // created.
        SurfaceTexture texture = getTextureView().getSurfaceTexture();
        if (texture == null) {
            // served once the texture view has its surface
            pendingRequest = request;
        } else {
            provideSurface(request, texture);
        }
    };

    public CameraPreviewView(Context context) {
        this(context, null);
    }

    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gridPaint.setColor(Color.argb(160, 255, 255, 255));
        gridPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    private TextureView getTextureView() {
        return textureView;
    }

    public final Grid getGrid() {
        return grid;
    }

    public final void setGrid(Grid grid) {
        this.grid = grid;
        invalidate();
    }

    public final void setCamera$noncommercial_camerax_release(Camera camera) {
        this.camera = camera;
    }

    public final Preview.SurfaceProvider getSurfaceProvider$noncommercial_camerax_release() {
        return surfaceProvider;
    }

    private void provideSurface(SurfaceRequest request, SurfaceTexture texture) {
        // The texture's buffers are sized to the resolution CameraX asked for, so frames arrive at
        // the size the request expects.
        texture.setDefaultBufferSize(request.getResolution().getWidth(), request.getResolution().getHeight());
        Surface surface = new Surface(texture);
        // The surface is released on the main thread once CameraX reports it is done with it,
        // whatever the result.
        request.provideSurface(surface, ContextCompat.getMainExecutor(getContext()), result -> surface.release());
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (pendingRequest != null) {
            provideSurface(pendingRequest, texture);
            // The request is cleared so a later texture does not get the same request a second
            // time.
            pendingRequest = null;
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Returning true lets the TextureView release the texture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (camera == null) {
            return super.onTouchEvent(event);
        }
        // Only ACTION_UP focuses, so a drag ends with a single focus at the lift point. The
        // factory maps view pixels to normalized coordinates using the view's size.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            SurfaceOrientedMeteringPointFactory factory =
                    new SurfaceOrientedMeteringPointFactory(getWidth(), getHeight());
            camera.getCameraControl().startFocusAndMetering(
                    new FocusMeteringAction.Builder(factory.createPoint(event.getX(), event.getY())).build());
        }
        // Every event is consumed while a camera is set, so the down is accepted and the matching
        // up arrives here.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (grid != Grid.DRAW_PHI) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        for (float split : new float[] {PHI_SPLIT, 1f - PHI_SPLIT}) {
            canvas.drawLine(width * split, 0f, width * split, height, gridPaint);
            canvas.drawLine(0f, height * split, width, height * split, gridPaint);
        }
    }
}
