/*
 * Contract for the media services the fusion UI uses: storage paths, image picking, deep-link
 * navigation, text binding, saving and checking bitmaps, entry lookup and size bounds.
 * FusionManager keeps one as its shared view.
 */
package app.reward.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.TextView;

import app.core.bridge.nav.link.DeepLinkRouter;

public interface MediaStoreHelper {
    String getStoragePath(boolean external);

    void launchPicker(Activity activity, int requestCode, boolean multiple);

    void navigate(Context context, String target, String source, DeepLinkRouter router, String extra);

    void bindText(Context context, TextView textView);

    String saveBitmap(Context context, Bitmap bitmap, boolean notifyGallery);

    MediaEntry findEntry(String key);

    boolean checkBitmap(Bitmap bitmap);

    int getMinSize();

    int getMaxSize();
}
