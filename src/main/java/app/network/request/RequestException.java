package app.network.request;

/** A converter's refusal of an answer, with the code the callback hears. */
public class RequestException extends Exception {
    private final int code;

    public RequestException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
