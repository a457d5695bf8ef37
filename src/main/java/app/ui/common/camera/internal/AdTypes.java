package app.ui.common.camera.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.bramerel.edit.free.view.CameraXView;

/**
 * The preview widget's steps after a camera change: 1001 starts the camera (on the chosen side),
 * 1002 lays the viewport out again, 1003 takes the picture, 1004 lays it out and shows the grid
 * again if it is on.
 */
public final class AdTypes extends Handler {
    private final CameraXView view;

    public AdTypes(CameraXView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                CameraXView.callStartCamera(view);
                break;
            case 1002:
                CameraXView.callUpdateViewport(view);
                break;
            case 1003:
                CameraXView.callTakePicture(view);
                break;
            case 1004:
                CameraXView.callUpdateViewport(view);
                View grid = CameraXView.getPreviewView(view);
                if (grid != null && view.getGridViewVisibility()) {
                    grid.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
