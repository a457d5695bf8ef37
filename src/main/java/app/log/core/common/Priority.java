package app.log.core.common;

/** How urgently a logged event is handed on. */
public enum Priority {
    LOW,
    DEFAULT,
    HIGH
}
