package app.sdk.core.net.api.feed.core;

/** Outcome of a page request: the server's "code" for answers, negative codes for local failures. */
public enum ResponseCode {
    CODE_SUCCESS(0),
    CODE_PAGE_SIZE_ERROR(1),
    CODE_REQUEST_ERROR(2),
    CODE_RESPONSE_SERVICE_ERROR(-1),
    CODE_RESPONSE_NOT_OK(-2),
    CODE_NO_NETWORK(-3),
    CODE_UN_KNOW(-4);

    private final int code;

    ResponseCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
