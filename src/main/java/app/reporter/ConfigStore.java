package app.reporter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.core.base.scheduler.CacheManager;
import app.task.Result;
import app.task.Task;

/** Keeps the fetched list (comma separated, blanks dropped) one entry a line; answers the count, or code -1 when nothing came. */
public final class ConfigStore implements Task.Store<Integer> {
    public static final String KEY = "bflst";

    public ConfigStore(Context context, CacheManager.DownloadCallback callback) {
    }

    @Override
    public Result<Integer> store(Context context, String body) {
        if (body == null) return new Result<>(-1, -1);
        List<String> entries = new ArrayList<>();
        for (String entry : body.split(",")) {
            if (!entry.trim().isEmpty()) entries.add(entry.trim());
        }
        CacheManager.prefs(context).edit().putString(KEY, String.join("\n", entries)).apply();
        return new Result<>(0, entries.size());
    }
}
