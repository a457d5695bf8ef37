package net.config.core.errors.functions;

/** Why an ad could not be had. */
public final class ResultCallback {
    public final String message;

    public ResultCallback(String message) {
        this.message = message;
    }
}
