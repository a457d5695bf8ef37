package app.task;

/** Hears a task's end on the main thread. */
public interface Callback<T> {
    void onSuccess(Result<T> result);

    void onFailure(Exception error);
}
