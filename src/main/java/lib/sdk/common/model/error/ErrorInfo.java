package lib.sdk.common.model.error;

/** Why an ad could not be had. */
public final class ErrorInfo {
    public final String message;

    public ErrorInfo(String message) {
        this.message = message;
    }
}
