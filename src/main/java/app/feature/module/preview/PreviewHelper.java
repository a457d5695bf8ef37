package app.feature.module.preview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.solnotra.cameraaccts.R;

import java.util.ArrayList;
import java.util.List;

import app.reward.ui.TrickImages;

/** The fun-feature preview's saving (the original and a copy with the watermark) and its leave question. */
public final class PreviewHelper {
    public static final PreviewHelper INSTANCE = new PreviewHelper();

    private PreviewHelper() {
    }

    /** Saves the original, then the watermarked copy, into the gallery; the list holds the paths saved. */
    public List<String> saveImages(Activity activity, Bitmap original, Bitmap layout) {
        List<String> paths = new ArrayList<>();
        String originalPath = TrickImages.INSTANCE.saveBitmap(activity, original, true);
        if (originalPath == null) {
            return paths;
        }
        paths.add(originalPath);
        String watermarkedPath = TrickImages.INSTANCE.saveBitmap(activity, watermark(activity, layout), true);
        if (watermarkedPath != null) {
            paths.add(watermarkedPath);
        }
        return paths;
    }

    private Bitmap watermark(Activity activity, Bitmap bitmap) {
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        paint.setTextSize(Math.max(copy.getWidth() / 20f, 12f));
        paint.setTextAlign(Paint.Align.RIGHT);
        new Canvas(copy).drawText(activity.getString(R.string.area12_watermark), copy.getWidth() - paint.getTextSize() / 2,
                copy.getHeight() - paint.getTextSize() / 2, paint);
        return copy;
    }

    /**
     * Back on the preview: once saved (or with the question turned off) the page just closes;
     * otherwise it asks to leave (exit) or to save first (save). True when it asked.
     */
    public boolean onBack(Activity activity, FragmentManager fragmentManager, boolean noAsk, boolean saved,
            Runnable exit, View.OnClickListener save) {
        if (activity == null || noAsk || saved) {
            return false;
        }
        return TrickImages.INSTANCE.showConfirmDialog(activity, fragmentManager, true, true, exit, save);
    }
}
