/*
 * A DialogFragment asking whether to give up benefits: the stay button dismisses it, and the leave
 * button finishes the host activity only when fromUserBenefits is set. The flag is written in
 * onSaveInstanceState and read back in onCreateDialog, so it survives the fragment being
 * recreated.
 */
package splash.views.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.solnotra.cameraaccts.R;

/** The "give up the benefits?" dialog: keep going closes it, giving up closes the page too. */
public final class MediaUtils extends DialogFragment {
    /**
     * getInstance returns a new dialog on every call; set the flag on it before showing.
     */
    public static final Companion Companion = new Companion();

    public boolean fromUserBenefits;

    public static final class Companion {
        public MediaUtils getInstance() {
            return new MediaUtils();
        }
    }

    public void setFromUserBenefits(boolean fromUserBenefits) {
        this.fromUserBenefits = fromUserBenefits;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // After recreation the saved flag wins over the field; without saved state the field is
        // used as it is.
        if (savedInstanceState != null) {
            fromUserBenefits = savedInstanceState.getBoolean("fromUserBenefits", fromUserBenefits);
        }
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.give_up_benefits_message)
                .setPositiveButton(R.string.give_up_benefits_stay, (d, w) -> dismiss())
                .setNegativeButton(R.string.give_up_benefits_leave, (d, w) -> {
                    Activity activity = getActivity();
                    // The activity may already be gone when the button fires, so a null one is
                    // skipped.
                    if (fromUserBenefits && activity != null) activity.finish();
                })
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("fromUserBenefits", fromUserBenefits);
    }
}
