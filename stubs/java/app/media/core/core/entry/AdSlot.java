package app.media.core.core.entry;

import android.app.Activity;
import android.content.Intent;

import app.media.core.core.engine.ImageEngine;
import app.media.core.core.entity.CacheManager;
import app.media.core.core.listener.ConnectivityChecker;
import app.media.core.core.listener.MenuRenderer;
import app.media.core.core.listener.PermissionDeniedListener;
import app.media.core.core.style.DeepLinkRouter;

/**
 * Stand-in for the picture-selector library's selection settings. {@link #forResult} opens
 * {@link PickerActivity}, which lists the phone's images from MediaStore and hands the chosen
 * ones to the listener. One picker is open at a time, as with the library.
 */
public final class AdSlot {
    static AdSlot current;

    private final Activity activity;
    ImageEngine engine;
    int gridColumns = 4;
    boolean showCamera;
    DeepLinkRouter style = new DeepLinkRouter();
    int maxCount = 9;
    boolean directReturn;
    ConnectivityChecker interceptor;
    PermissionDeniedListener deniedListener;
    MenuRenderer<CacheManager> listener;

    AdSlot(Activity activity) {
        this.activity = activity;
    }

    public AdSlot setEngine(ImageEngine engine) {
        this.engine = engine;
        return this;
    }

    public AdSlot setGridColumns(int columns) {
        gridColumns = columns;
        return this;
    }

    public AdSlot setShowCamera(boolean show) {
        showCamera = show;
        return this;
    }

    /** The picker's style. */
    public AdSlot onComplete(DeepLinkRouter style) {
        this.style = style;
        return this;
    }

    public AdSlot setMaxCount(int count) {
        maxCount = count;
        return this;
    }

    /** With one photo at most, a tap hands it back at once. */
    public AdSlot setDirectReturn(boolean direct) {
        directReturn = direct;
        return this;
    }

    public AdSlot setPermissionInterceptor(ConnectivityChecker interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public AdSlot setPermissionDeniedHandler(PermissionDeniedListener listener) {
        deniedListener = listener;
        return this;
    }

    public void forResult(MenuRenderer<CacheManager> listener) {
        this.listener = listener;
        current = this;
        activity.startActivity(new Intent(activity, PickerActivity.class));
        activity.overridePendingTransition(style.enterAnim(), 0);
    }
}
