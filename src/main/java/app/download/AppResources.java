/*
 * Re-exports the app's string resource ids so download code can show its messages.
 */
package app.download;

import com.solnotra.cameraaccts.R;

/** Resources the download module shows. */
public final class AppResources {
    public static final int no_write_external_storage_permission = R.string.no_write_external_storage_permission;

    private AppResources() {
    }
}
