/*
 * Package-private copies of seven view id resources from the privacy dialog's layout, read by the
 * dialog code in this package.
 */
package app.camera;

import com.solnotra.cameraaccts.R;

/** The privacy dialog's id resources. */
final class EditSession {
    private EditSession() {
    }

    static final int titleView = R.id.titleView;
    static final int titleView2 = R.id.titleView2;
    static final int content = R.id.content;
    static final int btn_disagree = R.id.btn_disagree;
    static final int btn_agree = R.id.btn_agree;
    static final int tv_tips = R.id.tv_tips;
    static final int line_top = R.id.line_top;
}
