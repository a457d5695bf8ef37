package app.network.core.request.api;

/** What a built request hands back: the request itself, ready to execute. */
public interface RequestData {
    void execute();
}
