package app.support.base.common.component;

/** The component the app registers with the reporter SDK at start-up. */
public final class RegisteredComponent {
}
