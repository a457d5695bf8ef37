package photo.adapter;

import com.solnotra.cameraaccts.R;

/** View ids of the album tabs' layout. */
public final class Id {
    public static final int ll_container = R.id.ll_container;
    public static final int exception_layout = R.id.exception_layout;
    public static final int tablayout = R.id.tablayout;

    private Id() {
    }
}
