/*
 * Implements a GLSurfaceView renderer that runs work on the GL thread through three task lists
 * filled from other threads. Each frame clears and sets blending, runs every queued frame task,
 * then the oldest recent task, draws the FilterPipeline if one exists, and last runs every post
 * task, so post tasks see the finished frame. submitBitmap feeds the pipeline through the frame
 * queue and captureBitmap reads pixels through the post queue. The pipeline is built on the first
 * getRenderer call at the current surface size and resized on each surface change.
 */
package app.gl.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.gl.core.CacheManager;
import app.gl.filter.texture.FitConfig;
import app.gl.filter.texture.Orientation;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class Dispatcher implements GLSurfaceView.Renderer {

    public int width;
    public int height;
    /**
     * Null until getRenderer first runs; onDrawFrame skips drawing while it is null instead of
     * creating it.
     */
    public FilterPipeline renderHelper;
    public LinkedList<Runnable> frameQueue = new LinkedList();
    public LinkedList<Runnable> postQueue = new LinkedList();
    public LinkedList<Runnable> recentTasks = new LinkedList();

    public final FilterPipeline getRenderer() {
        if (this.renderHelper == null) {
            this.renderHelper = new FilterPipeline(this.width, this.height);
        }

        return this.renderHelper;
    }

    public final void enqueueFrame(Runnable runnable) {
        synchronized (this.frameQueue) {
            this.frameQueue.addLast(runnable);
        }
    }

    /**
     * The lock is held while tasks run, so enqueueFrame from another thread waits for the drain to
     * end; a task that enqueues to this same queue runs in the same drain, because the lock is
     * reentrant and the loop rechecks emptiness.
     */
    public final void drainFrameQueue() {
        synchronized (this.frameQueue) {
            while (!this.frameQueue.isEmpty()) {
                this.frameQueue.removeFirst().run();
            }
        }
    }

    public final void enqueuePost(Runnable runnable) {
        synchronized (this.postQueue) {
            this.postQueue.addLast(runnable);
        }
    }

    public final void drainPostQueue() {
        synchronized (this.postQueue) {
            while (!this.postQueue.isEmpty()) {
                this.postQueue.removeFirst().run();
            }
        }
    }

    // Runs only the oldest pending task, then discards the rest.
    public final void runRecentTask() {
        synchronized (this.recentTasks) {
            if (!this.recentTasks.isEmpty()) {
                Runnable runnable = this.recentTasks.peek();
                if (runnable != null) {
                    runnable.run();
                }

                this.recentTasks.clear();
            }
        }
    }

    // Keeps at most maxSize (never fewer than 2) pending tasks, dropping the oldest one when full.
    public final void pushRecentTask(Runnable runnable, int maxSize) {
        synchronized (this.recentTasks) {
            if (maxSize <= 1) {
                maxSize = 2;
            }

            if (this.recentTasks.size() >= maxSize) {
                this.recentTasks.pop();
            }

            this.recentTasks.add(runnable);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, javax.microedition.khronos.egl.EGLConfig config) {
        GLES20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
        MenuView.INSTANCE.getMaxTextureSize();
        if (CacheManager.INSTANCE.isDebug()) {
            Log.i("info", "maxTextureSize: " + MenuView.INSTANCE.getMaxTextureSize());
        }

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        this.width = width;
        this.height = height;
        // On the first surface change this creates the pipeline, so drawing happens from then on.
        this.getRenderer().resize(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(16640);
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(1, 771);
        GLES20.glBlendEquation('耆');
        this.drainFrameQueue();
        // Runs after the frame queue, so a bitmap submitted before this frame is already set when
        // the recent task and the draw run.
        this.runRecentTask();
        if (this.renderHelper != null) {
            this.renderHelper.render();
        }

        this.drainPostQueue();
    }

    public final void submitBitmap(Bitmap bitmap, Orientation orientation, FitConfig fitConfig, Function0<Unit> callback) {
        this.enqueueFrame((Runnable) (new Runnable() {
            public final void run() {
                // Runs on the GL thread at the start of the next frame; the callback, if non-null,
                // follows the pipeline update.
                Dispatcher.this.getRenderer().setBitmap(bitmap, orientation, fitConfig);
                if (callback != null) {
                    callback.invoke();
                }

            }
        }));
    }

    // Reads back the drawn frame once the current frame has been rendered.
    public final void captureBitmap(Function1<? super Bitmap, Unit> completion) {
        this.enqueuePost((Runnable) (new Runnable() {
            public final void run() {
                // Four bytes per pixel, e.g. a 1080x1920 surface allocates 8,294,400 bytes; width
                // and height are read when the task runs, so a resize before that frame changes
                // the capture size.
                ByteBuffer buffer = ByteBuffer.allocate(Dispatcher.this.width * Dispatcher.this.height * 4);
                GLES20.glReadPixels(0, 0, Dispatcher.this.width, Dispatcher.this.height, 6408, 5121, buffer);
                Bitmap bitmap = Bitmap.createBitmap(Dispatcher.this.width, Dispatcher.this.height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);
                // The completion runs on the GL thread, inside the post-queue drain.
                completion.invoke(bitmap);
            }
        }));
    }
}
