package app.ads.nativead.loader;

/** Why an ad failed: a code and a message for the reports. */
public enum AdErrorCodes {
    TIMEOUT(4000, "timeout");

    private final int code;
    private final String message;

    AdErrorCodes(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
