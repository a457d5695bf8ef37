package app.support.base.common.support.util;

/** The app's handler of the result SDK. */
public final class ResultHandler {
}
