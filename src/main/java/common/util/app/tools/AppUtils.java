/*
 * Reads the app's label and icon from its ApplicationInfo through the PackageManager on each call,
 * using the app context from AppContextHolder.
 */
package common.util.app.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;

import lib.context.core.AppContextHolder;

/** The app's own name and icon, as the system shows them. */
public final class AppUtils {
    private AppUtils() {
    }

    public static String getTitle() {
        Context context = AppContextHolder.getContext();
        // The label is turned into a String, so any styling on it is dropped.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static Drawable getIconDrawable() {
        Context context = AppContextHolder.getContext();
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }
}
