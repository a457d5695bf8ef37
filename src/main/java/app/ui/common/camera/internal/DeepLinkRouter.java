package app.ui.common.camera.internal;

import com.bramerel.edit.free.view.CameraXView;

import kotlin.jvm.functions.Function0;

/**
 * The height the preview may take: the widget's own once laid out, else the screen's.
 */
public final class DeepLinkRouter implements Function0<Integer> {
    private final CameraXView view;

    public DeepLinkRouter(CameraXView view) {
        this.view = view;
    }

    @Override
    public Integer invoke() {
        int height = view.getHeight();
        return height > 0 ? height : CameraXView.getDisplaySize(view).getHeight();
    }
}
