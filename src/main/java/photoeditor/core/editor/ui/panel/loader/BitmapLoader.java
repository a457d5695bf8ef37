/*
 * Decodes a picture on a shared background thread and hands the result to a main-looper Handler,
 * so the callback always runs on the main thread. A url starting with "http" is streamed over the
 * network, any other non-null string is read as a file path, and null, a failed decode or any
 * exception yields null.
 */
package photoeditor.core.editor.ui.panel.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/** Reads a picture from a file or a web address off the main thread; hands it (or null) back on the main thread. */
public final class BitmapLoader {
    /**
     * One thread, so loads run one at a time in the order they were submitted.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private BitmapLoader() {
    }

    public static void loadBitmap(Context context, String url, Consumer<Bitmap> result) {
        IO.execute(() -> {
            Bitmap bitmap = null;
            try {
                if (url != null && url.startsWith("http")) {
                    try (InputStream in = new URL(url).openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } else if (url != null) {
                    bitmap = BitmapFactory.decodeFile(url);
                }
            } catch (Exception e) {
                bitmap = null;
            }
            final Bitmap loaded = bitmap;
            MAIN.post(() -> result.accept(loaded));
        });
    }
}
