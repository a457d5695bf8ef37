package app.permission.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/** Whether a runtime permission is granted; the photo pages' storage permission and its request. */
public final class PermissionUtils {
    /** The request code under which the permission page answers the photo pages. */
    public static final int REQUEST_STORAGE = 9000;
    static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    public PermissionUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isDenied(Context context) {
        return !hasPermission(context, STORAGE);
    }

    /**
     * True when the storage permission is missing: the permission page is opened for it, and
     * answers {@link #REQUEST_STORAGE} in the page's onActivityResult.
     */
    public boolean checkAndRequest(Activity activity, String pageName, boolean showPrompt) {
        if (!isDenied(activity)) {
            return false;
        }
        Intent intent = new Intent(activity, PermissionPromptActivity.class)
                .putExtra(PermissionPromptActivity.EXTRA_PAGE, pageName)
                .putExtra(PermissionPromptActivity.EXTRA_PROMPT, showPrompt);
        activity.startActivityForResult(intent, REQUEST_STORAGE);
        return true;
    }

    /** The photo pages' storage permission, the one their pickers ask about. */
    public String getSpecialPermission() {
        return STORAGE;
    }

    public boolean isSpecialGranted(Activity activity) {
        return activity != null && !isDenied(activity);
    }

    /** The app's page in the system settings, where a permission refused for good is turned on. */
    public void openSettings(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        }
    }

    /** The permission page without its prompt; true when it was opened. */
    public boolean request(Activity activity, String pageName) {
        return checkAndRequest(activity, pageName, false);
    }
}
