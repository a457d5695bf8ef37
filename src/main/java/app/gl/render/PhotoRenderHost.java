package app.gl.render;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import app.effect.shader.EffectManager;
import app.gl.filter.texture.FitConfig;
import app.gl.filter.texture.Orientation;
import app.gpu.filter2.TargetConsumer;
import imaging.core.pipeline.RenderSession;
import kotlin.Unit;

/**
 * The render host off screen, for a photo: on its own GL thread with a surface of the photo's
 * size, the Dispatcher draws one frame of the photo through the given filters (the effect registry
 * built once for those that take their program from it) and reads it back; the picture comes to
 * the main thread.
 */
public final class PhotoRenderHost {
    public final Dispatcher dispatcher = new Dispatcher();
    public final EffectManager effects = new EffectManager();
    private final RenderSession session = new RenderSession();
    private final ExecutorService glThread = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean created;

    public void render(Bitmap photo, List<TargetConsumer> filters, Consumer<Bitmap> done) {
        glThread.execute(() -> {
            session.begin();
            session.useSurface(photo.getWidth(), photo.getHeight());
            if (!created) {
                dispatcher.onSurfaceCreated(null, null);
                effects.init();
                created = true;
            }
            dispatcher.onSurfaceChanged(null, photo.getWidth(), photo.getHeight());
            FilterPipeline pipeline = dispatcher.getRenderer();
            synchronized (pipeline) {
                pipeline.getFilters().clear();
            }
            for (TargetConsumer filter : filters) {
                pipeline.addFilter(filter);
            }
            dispatcher.submitBitmap(photo, Orientation.ROTATE_0, FitConfig.FILL, null);
            dispatcher.captureBitmap(bitmap -> {
                main.post(() -> done.accept(bitmap));
                return Unit.INSTANCE;
            });
            dispatcher.onDrawFrame(null);
            session.end();
        });
    }

    public void release() {
        glThread.execute(() -> {
            session.begin();
            effects.destroy();
            session.end();
        });
        glThread.shutdown();
    }
}
