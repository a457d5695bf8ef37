package app.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Fetches in the background, hands what came to the store, and tells the callback on the main thread. */
public final class Task<T> {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /** The fetch step: the fetched text, or null when nothing came. */
    public interface Fetcher {
        String fetch(Context context) throws Exception;
    }

    /** The store step: keeps the fetched text and answers with its result. */
    public interface Store<T> {
        Result<T> store(Context context, String body) throws Exception;
    }

    private final Context context;
    private final Fetcher fetcher;
    private final Store<T> store;

    public Task(Context context, Fetcher fetcher, Store<T> store) {
        this.context = context;
        this.fetcher = fetcher;
        this.store = store;
    }

    public void execute(Callback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                Result<T> result = store.store(context, fetcher.fetch(context));
                main.post(() -> callback.onSuccess(result));
            } catch (Exception e) {
                main.post(() -> callback.onFailure(e));
            }
        });
    }
}
