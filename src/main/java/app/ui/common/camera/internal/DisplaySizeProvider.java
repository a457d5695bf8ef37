/*
 * A single shared provider that turns the screen size from DisplayUtils into a Size, reading it
 * again on every invoke instead of keeping it.
 */
package app.ui.common.camera.internal;

import android.graphics.Point;
import android.util.Size;

import app.core.common.camera.util.DisplayUtils;
import kotlin.jvm.functions.Function0;

/**
 * The screen's size.
 */
public final class DisplaySizeProvider implements Function0<Size> {
    public static final DisplaySizeProvider INSTANCE = new DisplaySizeProvider();

    private DisplaySizeProvider() {
    }

    @Override
    public Size invoke() {
        Point size = DisplayUtils.getScreenSize();
        return new Size(size.x, size.y);
    }
}
