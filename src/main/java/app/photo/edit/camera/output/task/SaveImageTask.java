package app.photo.edit.camera.output.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.camera.prefs.FileUtils;
import lib.context.core.AppContextHolder;

/**
 * Writes a result picture as a JPEG, with the app's watermark (its name in the lower right corner)
 * when asked. run() writes to the given path, or to a new file of the camera folder.
 */
public class SaveImageTask {
    private final Context context;
    private final String path;
    private final Bitmap bitmap;
    private final boolean watermark;

    public SaveImageTask(Context context, String path, Bitmap bitmap, boolean watermark) {
        this.context = context;
        this.path = path;
        this.bitmap = bitmap;
        this.watermark = watermark;
    }

    /** The written file's path, or null when it couldn't be written. */
    public String run() {
        String target = path != null && !path.isEmpty() ? path : FileUtils.getImagePath(context, ".jpg");
        if (target == null) return null;
        Bitmap out = watermark ? withWatermark(bitmap, appName(context)) : bitmap;
        return write(out, new File(target)) ? target : null;
    }

    /** A new file of dir holding the picture; null when it couldn't be written. */
    public static String saveImage(String dir, Bitmap bitmap, boolean watermark) {
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Bitmap out = watermark ? withWatermark(bitmap, appName(AppContextHolder.getContext())) : bitmap;
        return write(out, file) ? file.getPath() : null;
    }

    private static String appName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    static Bitmap withWatermark(Bitmap source, String text) {
        Bitmap copy = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(copy);
        float size = Math.max(12f, copy.getWidth() / 20f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2f, 0f, 1f, Color.BLACK);
        float width = paint.measureText(text);
        // a solid mark under the name, so that the watermark shows on any picture
        Paint mark = new Paint();
        mark.setColor(0xB0000000);
        float margin = size / 2;
        canvas.drawRect(copy.getWidth() - width - 3 * margin, copy.getHeight() - size - 2 * margin,
                copy.getWidth() - margin, copy.getHeight() - margin, mark);
        canvas.drawText(text, copy.getWidth() - width - 2 * margin, copy.getHeight() - 1.5f * margin, paint);
        return copy;
    }

    private static boolean write(Bitmap bitmap, File file) {
        if (bitmap == null) return false;
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return false;
        }
    }
}
