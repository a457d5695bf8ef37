package common.util.app.tools;

import android.util.TypedValue;

import lib.context.core.AppContextHolder;

/** Sizes for views that take pixels. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** A text size in sp as whole pixels. */
    public static int getTextSizeValue(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                AppContextHolder.getContext().getResources().getDisplayMetrics()));
    }
}
