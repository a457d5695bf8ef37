package app.widget.common;

/**
 * Hears a tap on the highlighted target of a guide.
 */
public interface AdTypes {
    void onClick(ConnectivityChecker guide);
}
