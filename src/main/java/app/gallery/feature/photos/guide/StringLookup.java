/*
 * Declares a Parcelable contract, so implementations can go in a Bundle, with a support check and
 * a dialog-showing method.
 */
package app.gallery.feature.photos.guide;

import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

public interface StringLookup extends Parcelable {

    boolean isSupported();


    void showDialog(FragmentActivity activity, String title, String message, String confirmCMD);
}
