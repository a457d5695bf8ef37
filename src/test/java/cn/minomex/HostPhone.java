package cn.minomex;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowPopupWindow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Parts of a phone that Robolectric leaves out, as shadows for the runs that name them in
 * {@code @Config(shadows = ...)}: the download service, the GL thread of a shown GLSurfaceView,
 * and the window of a popup (a drop-down list).
 */
public final class HostPhone {
    private HostPhone() {
    }

    /**
     * The download service, where Robolectric's DownloadManager only records requests: an enqueued
     * request is fetched on a worker thread into its destination, running with its bytes counted,
     * then successful, or failed with a phone's reason (the HTTP status, or ERROR_HTTP_DATA_ERROR
     * when the server can't be reached: at once, without the retries a phone spaces out over
     * minutes); either way the app gets ACTION_DOWNLOAD_COMPLETE with the id, and a query answers
     * the provider's columns.
     */
    @Implements(DownloadManager.class)
    public static class Downloads extends ShadowDownloadManager {
        private static final Map<DownloadManager.Request, Integer> reasons = new WeakHashMap<>();

        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            long id = super.enqueue(request);
            ShadowRequest r = Shadow.extract(request);
            r.setStatus(DownloadManager.STATUS_PENDING);
            Thread fetch = new Thread(() -> fetch(id, request), "host-download-" + id);
            fetch.setDaemon(true);
            fetch.start();
            return id;
        }

        private static void fetch(long id, DownloadManager.Request request) {
            ShadowRequest r = Shadow.extract(request);
            int reason = 0;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(r.getUri().toString()).openConnection();
                r.setStatus(DownloadManager.STATUS_RUNNING);
                if (c.getResponseCode() / 100 != 2) {
                    reason = c.getResponseCode();
                } else {
                    File target = new File(r.getDestination().getPath());
                    target.getParentFile().mkdirs();
                    r.setTotalSize(c.getContentLengthLong());
                    try (InputStream in = c.getInputStream(); OutputStream out = Files.newOutputStream(target.toPath())) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            r.setBytesSoFar(r.getBytesSoFar() + n);
                        }
                    }
                }
            } catch (IOException e) {
                reason = DownloadManager.ERROR_HTTP_DATA_ERROR;
            }
            synchronized (reasons) {
                reasons.put(request, reason);
            }
            r.setStatus(reason == 0 ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
            Application app = RuntimeEnvironment.getApplication();
            new Handler(Looper.getMainLooper()).post(() -> app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .setPackage(app.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id)));
        }

        /** A row for each asked download still held: id, uri, status, reason, local uri once done, bytes. */
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            MatrixCursor rows = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID, DownloadManager.COLUMN_URI,
                    DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_REASON, DownloadManager.COLUMN_LOCAL_URI,
                    DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR});
            Map<Long, DownloadManager.Request> held = ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "requestMap");
            long[] ids = ((ShadowQuery) Shadow.extract(query)).getIds();
            for (long id : ids != null ? ids : held.keySet().stream().mapToLong(Long::longValue).toArray()) {
                DownloadManager.Request request = held.get(id);
                if (request == null) continue;
                ShadowRequest r = Shadow.extract(request);
                Integer reason;
                synchronized (reasons) {
                    reason = reasons.get(request);
                }
                boolean done = r.getStatus() == DownloadManager.STATUS_SUCCESSFUL;
                rows.addRow(new Object[]{id, r.getUri().toString(), r.getStatus(), reason == null ? 0 : reason,
                        done ? r.getDestination().toString() : null, r.getTotalSize(), r.getBytesSoFar()});
            }
            return rows;
        }
    }

    /**
     * The GL thread, where Robolectric's GLSurfaceView gets no surface and so never calls its
     * renderer: once the view is shown and laid out ({@link #showSurfaces}, the display's part) the
     * renderer gets onSurfaceCreated, onSurfaceChanged with the view's size and a first onDrawFrame,
     * then a frame on each requestRender, and the queued events, all on one thread of the view's
     * own. The GL calls draw nothing, as Robolectric's GLES does.
     */
    @Implements(GLSurfaceView.class)
    public static class Gl extends ShadowGLSurfaceView {
        @RealObject private GLSurfaceView view;
        private ExecutorService glThread;
        private volatile boolean hasSurface;

        private synchronized ExecutorService glThread() {
            if (glThread == null) {
                glThread = Executors.newSingleThreadExecutor(r -> {
                    Thread t = new Thread(r, "host-gl");
                    t.setDaemon(true);
                    return t;
                });
            }
            return glThread;
        }

        private GLSurfaceView.Renderer renderer() {
            return ReflectionHelpers.getField(view, "mRenderer");
        }

        @Implementation
        protected void queueEvent(Runnable r) {
            glThread().execute(r);
        }

        @Implementation
        protected void requestRender() {
            if (hasSurface) glThread().execute(() -> renderer().onDrawFrame(null));
        }

        /** Gives each shown, laid-out GLSurfaceView under root with a renderer and no surface yet its surface; true if any got one. */
        public static boolean showSurfaces(View root) throws Exception {
            if (!root.isShown()) return false;
            boolean any = false;
            if (root instanceof GLSurfaceView && root.getWidth() > 0 && ReflectionHelpers.getField(root, "mRenderer") != null) {
                Gl gl = Shadow.extract(root);
                if (!gl.hasSurface) {
                    gl.hasSurface = true;
                    GLSurfaceView.Renderer renderer = gl.renderer();
                    gl.glThread().submit(() -> {
                        renderer.onSurfaceCreated(null, null);
                        renderer.onSurfaceChanged(null, root.getWidth(), root.getHeight());
                        renderer.onDrawFrame(null);
                    }).get(5, TimeUnit.SECONDS);
                    any = true;
                }
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) any |= showSurfaces(((ViewGroup) root).getChildAt(i));
            }
            return any;
        }
    }

    /** A popup's window (a drop-down list's), which Robolectric only records: shown over the screen as a phone shows it. */
    @Implements(PopupWindow.class)
    public static class Popup extends ShadowPopupWindow {
        @RealObject private PopupWindow popup;

        @Implementation
        @Override
        protected void invokePopup(WindowManager.LayoutParams params) {
            super.invokePopup(params);
            org.robolectric.util.reflector.Reflector.reflector(Shown.class, popup).invokePopup(params);
        }

        @ForType(PopupWindow.class)
        interface Shown {
            @Direct
            void invokePopup(WindowManager.LayoutParams params);
        }
    }
}
