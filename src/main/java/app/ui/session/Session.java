package app.ui.session;

/**
 * A presenter's session: its id and a counter that presenters stacked on it take over.
 */
public class Session {
    public int id;
    public int counter;
}
