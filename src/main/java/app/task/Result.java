package app.task;

/** A step's answer: code 0 for done, and its value. */
public final class Result<T> {
    public final int code;
    public final T value;

    public Result(int code, T value) {
        this.code = code;
        this.value = value;
    }
}
