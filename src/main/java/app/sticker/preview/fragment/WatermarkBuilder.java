package app.sticker.preview.fragment;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import app.ads.nativead.Builder;
import app.camera.prefs.FileUtils;
import app.photo.edit.camera.output.task.SaveImageTask;

/**
 * Saves a watermark result page's pictures, the result and its blurred copy, as new files of the
 * camera folder; the app's watermark is drawn on them unless the user is VIP. Hands back the paths
 * written.
 */
public final class WatermarkBuilder {
    public static final WatermarkBuilder INSTANCE = new WatermarkBuilder();

    private WatermarkBuilder() {
    }

    public List<String> build(Context context, Bitmap origin, Bitmap waterMark) {
        boolean watermark = !Builder.getInstance().isVip();
        List<String> paths = new ArrayList<>();
        Bitmap[] bitmaps = {origin, waterMark};
        for (int i = 0; i < bitmaps.length; i++) {
            // the camera folder's names go by the second: each picture takes its own suffix
            String path = new SaveImageTask(context, FileUtils.getImagePath(context, "_" + i + ".jpg"),
                    bitmaps[i], watermark).run();
            if (path != null) paths.add(path);
        }
        return paths;
    }
}
