package app.core.common.camera.capture.listener;

import app.ui.common.camera.result.UploadResult;

/**
 * The host's listener of a timed capture: a pending one is cancelled when a new one starts, the
 * hint's dismissal and the saved result are reported.
 */
public interface AbstractRequest {
    void cancel();

    void onDismiss();

    void onUploaded(UploadResult result);
}
