package photo.adapter;

import com.solnotra.cameraaccts.R;

/** Layouts of the album tabs. */
public final class Layout {
    public static final int view_edit_display_layout = R.layout.view_edit_display_layout;

    private Layout() {
    }
}
