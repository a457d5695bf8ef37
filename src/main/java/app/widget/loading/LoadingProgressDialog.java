/*
 * A dialog whose only content is a ProgressBar. Its Builder holds three flags, and the private
 * constructor applies them once, when build is called.
 */
package app.widget.loading;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/** A dialog with a progress ring (a spinner) while something loads. */
public final class LoadingProgressDialog extends Dialog {

    /**
     * Private, so a dialog can be made only through Builder.build.
     */
    private LoadingProgressDialog(Activity activity, Builder builder) {
        super(activity);
        ProgressBar ring = new ProgressBar(activity);
        ring.setIndeterminate(builder.indeterminate);
        setContentView(ring);
        setCancelable(builder.cancelable);
        // Dialog.setCanceledOnTouchOutside(true) also makes the dialog cancelable. Back is
        // therefore blocked only when both flags are false.
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    public static final class Builder {
        private final Activity activity;
        /**
         * All three flags default to true: Back and an outside tap both cancel, and the ring spins
         * with no set progress.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean indeterminate = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceled) {
            this.canceledOnTouchOutside = canceled;
            return this;
        }

        public Builder setIndeterminate(boolean indeterminate) {
            this.indeterminate = indeterminate;
            return this;
        }

        public LoadingProgressDialog build() {
            return new LoadingProgressDialog(activity, this);
        }
    }
}
