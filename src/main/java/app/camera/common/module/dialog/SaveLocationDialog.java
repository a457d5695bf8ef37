package app.camera.common.module.dialog;

/** The save-folder question; its answer goes to the Listener with the dialog's code. */
public final class SaveLocationDialog {
    private SaveLocationDialog() {
    }

    public interface Listener {
        void onLogoutCancelled(int code);

        void onLogoutConfirmed(int code);
    }
}
