/*
 * Passes on the common confirm dialog's view ids from the app's generated R class, so that code in
 * this package reads the title, description, confirm and close ids from one place.
 */
package app.main.ui.res;

import com.solnotra.cameraaccts.R;

/** View ids of the common confirm dialog. */
public final class CacheEntry {
    public static final int common_confirm_dialog_title = R.id.common_confirm_dialog_title;
    public static final int common_confirm_dialog_desc = R.id.common_confirm_dialog_desc;
    public static final int common_confirm_dialog_confirm = R.id.common_confirm_dialog_confirm;
    public static final int common_confirm_dialog_close = R.id.common_confirm_dialog_close;
}
