/*
 * Builds and shows a dialog for a guide popup from its options, or returns null when the activity
 * is null or finishing. The options supply the content builder (a new Builder when none is given),
 * the cancel and dimming settings, and two optional listeners that receive the tag, one when the
 * dialog is shown and one when it is dismissed.
 */
package app.sticker;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

import app.iap.web.fragment.listener.Builder;
import app.iap.web.guide.popup.PopupOptions;

/** Shows a guide popup over an activity as its options say. */
public final class PopupLauncher {
    public static final Companion Companion = new Companion();

    private PopupLauncher() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Dialog show(Activity activity, PopupOptions options) {
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            Dialog dialog = new Dialog(activity);
            Builder builder = options.builder != null ? options.builder : new Builder();
            View content = builder.build(activity, options);
            // With no show config, tapping the content closes the dialog by default.
            if (options.showConfig == null || options.showConfig.closeOnTap) {
                content.setOnClickListener(v -> dialog.dismiss());
            }
            dialog.setContentView(content);
            dialog.setCancelable(options.cancelable);
            dialog.setCanceledOnTouchOutside(options.canceledOnTouchOutside);
            if (!options.dimBackground && dialog.getWindow() != null) {
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            // Fires on any dismissal, including a cancel by back or an outside touch, while
            // onShown fires once, right after show().
            dialog.setOnDismissListener(d -> {
                if (options.analytics2 != null) {
                    options.analytics2.onDismissed(options.tag);
                }
            });
            dialog.show();
            if (options.analytics != null) {
                options.analytics.onShown(options.tag);
            }
            return dialog;
        }
    }
}
