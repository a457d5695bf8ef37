/*
 * String resource ids held as constants for use by the picker's code.
 */
package app.sticker.common.social.share;

import com.solnotra.cameraaccts.R;

/** Texts of the share-target picker. */
public final class AdSlot {
    public static final int error_msg_no_file_information = R.string.error_msg_no_file_information;
    public static final int store_more = R.string.store_more;

    private AdSlot() {
    }
}
