/*
 * Declares the operations for saving a photo and the surrounding UI: compressing and saving
 * bitmaps at a settable quality, checking a bitmap, showing messages and a confirmation dialog,
 * styling text, toggling enabled state and starting a routed transition.
 */
package app.reward.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import java.io.File;

import app.core.bridge.nav.link.DeepLinkRouter;

public interface SaveLocationDialog {
    void setQuality(int quality);

    String saveBitmap(Context context, Bitmap bitmap, boolean flag);

    void showMessage(Context context, String message);

    int getQuality();

    void compressToFile(Context context, File file, int width, int height, int quality);

    /**
     * Takes source and target strings, a deep-link router and a tag; what is routed is up to each
     * implementation.
     */
    void startTransition(Context context, String from, String to, DeepLinkRouter router, String tag);

    boolean isBitmapValid(Bitmap bitmap);

    boolean showConfirmDialog(Activity activity, FragmentManager fragmentManager, boolean cancelable, boolean showCancel, Runnable onConfirm, View.OnClickListener clickListener);

    void styleText(Context context, TextView textView);

    void setEnabled(boolean enabled);
}
