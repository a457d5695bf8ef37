/*
 * Exposes the app-name string resource id as a constant for shared use.
 */
package app.camera.prefs.settings;

import com.solnotra.cameraaccts.R;

/** String resources FileUtils names. */
public final class StringIds {
    private StringIds() {
    }

    public static final int app_name = R.string.app_name;
}
