package app.sticker.layer.history;

import java.util.ArrayList;
import java.util.List;

/** The results kept for the running edit's history; a new history starts with none. */
public final class TaskResult {
    public static final List<Object> results = new ArrayList<>();

    private TaskResult() {
    }

    public static void init() {
        results.clear();
    }
}
