package app.ui.session;

/**
 * The session a presenter is shown for.
 */
public class UiSession extends Session {
    /** The page number in the cutout editor's page list (21101 and below: a plain page). */
    public int number;
    /** The page's title. */
    public int titleRes;
    /** The title a panel shows for the session. */
    public String title;
}
