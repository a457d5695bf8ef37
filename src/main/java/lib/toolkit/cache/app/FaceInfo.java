/*
 * Both answers come from one PackageManager lookup with no flags. A name that is not installed, or
 * any runtime failure of the lookup, counts as absent rather than throwing: isInstalled is false
 * and getVersionCode returns -1.
 */
package lib.toolkit.cache.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Installed packages: whether one is there and its version code. */
public final class FaceInfo {
    private FaceInfo() {
    }

    public static boolean isInstalled(Context context, String packageName) {
        return packageInfo(context, packageName) != null;
    }

    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null ? -1 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
