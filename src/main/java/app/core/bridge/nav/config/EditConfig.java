package app.core.bridge.nav.config;

/** The editor canvas's settings: whether the hand-write pen may draw outside the picture. */
public class EditConfig {
    public boolean onComplete;
}
