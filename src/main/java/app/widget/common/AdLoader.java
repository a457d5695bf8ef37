package app.widget.common;

/**
 * Hears a guide go away (tapped outside, back, its time up, or dismissed).
 */
public interface AdLoader {
    void onDismiss(ConnectivityChecker guide);
}
