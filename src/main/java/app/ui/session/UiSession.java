package app.ui.session;

/**
 * The session a presenter is shown for.
 */
public class UiSession extends Session {
}
