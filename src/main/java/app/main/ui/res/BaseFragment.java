package app.main.ui.res;

import com.solnotra.cameraaccts.R;

/** Layouts of the common dialogs. */
public final class BaseFragment {
    public static final int layout_dialog_common_confirm = R.layout.layout_dialog_common_confirm;
}
