package sdk.mediation.api.model.error;

/** Stand-in for the mediation SDK's load error: its code and message. */
public final class ResultCallback {
    public final String code;
    public final String message;

    public ResultCallback(String code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
