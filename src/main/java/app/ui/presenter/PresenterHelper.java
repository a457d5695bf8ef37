/*
 * Static hooks for back and pause; back presses are never consumed and pause does nothing.
 */
package app.ui.presenter;

public final class PresenterHelper {

    public static boolean handleBackPressed(Presenter p) {
        return false;
    }

    public static void handlePause(Presenter p) {
    }
}
