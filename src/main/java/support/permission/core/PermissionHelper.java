package support.permission.core;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

import app.permission.dialog.PermissionUtils;

/** Asks for the runtime permissions a page needs and doesn't hold yet; the page hears under its request code. */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper();
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermission(activity, permission)) missing.add(permission);
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }
}
