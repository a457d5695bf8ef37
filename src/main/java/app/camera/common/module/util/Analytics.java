package app.camera.common.module.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import lib.common.core.request.AbstractRequest;

/** The app's cache: its size as shown on the settings screen, and its clearing. */
public final class Analytics {
    private Analytics() {
    }

    /** The size of the internal and external cache folders, formatted (runs off the main thread). */
    public static String getUserName(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    /** When confirmed, empties both cache folders in the background, then runs done on the main thread. */
    public static void clearCache(Context context, boolean confirmed, Function0<Unit> done) {
        if (!confirmed) {
            return;
        }
        Context app = context.getApplicationContext();
        new Thread(() -> {
            clear(app.getCacheDir());
            clear(app.getExternalCacheDir());
            new Handler(Looper.getMainLooper()).post(done::invoke);
        }).start();
    }

    private static void clear(File dir) {
        if (dir != null) {
            AbstractRequest.clearDir(dir);
        }
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
