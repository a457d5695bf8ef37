package app.core.module.ui.common;

import android.content.Context;

import app.camera.main.feature.saved.activity.SavedPageActivity;
import app.data.module.base.model.SaveParams;

/**
 * Opens the result page of a saved picture: the copy with the watermark (resultPath); the original
 * (noWaterMarkPath) stays in the gallery. The ints are the page's flags and the default mask.
 */
public final class ResultPageLauncher {
    private ResultPageLauncher() {
    }

    public static void open(Context context, String resultPath, String noWaterMarkPath, SaveParams params,
            String from, int showShare, int showHome, int requestCode, int mask, Object marker) {
        SavedPageActivity.start(context, resultPath, noWaterMarkPath, params.featureKey, params.resultName, from,
                params.category, params.featureName);
    }
}
