package app.ui.common.camera.internal;

import android.view.View;
import android.widget.TextView;

import com.bramerel.edit.free.view.CameraXView;

/**
 * A timed capture: the first run shows the hint and waits the capture's duration, the second
 * hides it and takes the picture.
 */
public final class SurfaceListener implements Runnable {
    private final CameraXView view;
    private boolean waiting;

    public SurfaceListener(CameraXView view) {
        this.view = view;
    }

    @Override
    public void run() {
        TextView hint = CameraXView.getHintView(view);
        if (!waiting) {
            waiting = true;
            if (hint != null) {
                hint.setVisibility(View.VISIBLE);
            }
            CameraXView.setFocusing(view, true);
            CameraXView.getHandler(view).postDelayed(this, CameraXView.getVideoDuration(view));
            return;
        }
        waiting = false;
        if (hint != null) {
            hint.setVisibility(View.GONE);
        }
        CameraXView.setFocusing(view, false);
        CameraXView.callTakePicture(view);
    }
}
