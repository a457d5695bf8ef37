/*
 * Runs periodic config fetches for the reporter on top of CacheManager, which it feeds a source
 * id, an enable check, a config key and an interval. fetch runs a Task that pairs a ConfigFetcher
 * with a ConfigStore. The Task result decides whether the callback gets a non-negative value
 * followed by load(), or -1. Either way the inherited running flag is cleared at the end.
 */
package app.reporter;

import android.content.Context;
import android.text.TextUtils;

import app.core.base.IdSource;
import app.core.base.scheduler.CacheManager;
import app.core.base.scheduler.ReportConfig;
import lib.context.core.AppContextHolder;
import app.task.Callback;
import app.task.Result;
import app.task.Task;
import kotlin.jvm.internal.Intrinsics;

/**
 * 按间隔执行拉取任务的调度器。
 * <p>
 * 拉取成功后加载结果，失败时回调 -1。
 */
public final class ReportScheduler extends CacheManager {
    public final String configKey = "bflst";

    public ReportScheduler(Context context) {
        super(context);
    }

    @Override
    public final String getSourceId() {
        // Precedence is the delegate's value first, then the cached IdSource id, and an empty
        // string when neither is non-empty.
        String code = Builder.delegate("wHeyde7", null);
        if (!TextUtils.isEmpty(code)) return code;

        IdSource source = ReportConfig.instance.getCache();
        if (source != null) {
            String value = source.getId();
            if (!TextUtils.isEmpty(value)) return value;
        }

        return "";
    }

    @Override
    public final boolean isEnabled() {
        return ReportConfig.instance.isReady();
    }

    @Override
    public final String getConfigKey() {
        return configKey;
    }

    @Override
    public final long getIntervalMillis() {
        // Falls back to 600000 ms, ten minutes, when ConfigReader has no value under this key.
        return ConfigReader.instance.getLong(getContext(), "bfsit", 600000L);
    }

    @Override
    public final void fetch(final DownloadCallback downloadCallback) {
        if (!AppContextHolder.isInit()) return;
        // Resets the running flag before bailing out, so a later scheduled run is not blocked by
        // this skipped one.
        if (!ReportConfig.instance.isReady()) {
            running = false;
            return;
        }

        Context context = getContext();
        ConfigFetcher fetcher = new ConfigFetcher(context, this, downloadCallback);
        ConfigStore store = new ConfigStore(context, downloadCallback);
        new Task<>(context, fetcher, store).execute(new Callback<Integer>() {
            @Override
            public void onSuccess(Result<Integer> result) {
                // Success needs both code 0 and a non-negative value: code 0 with value 3
                // dispatches 3 and then loads, while code 0 with value -2 reports -1 instead.
                if (result.code == 0 && Intrinsics.compare(result.value, 0) >= 0) {
                    ListenerHolder.instance.dispatch(downloadCallback, result.value);
                    ReportScheduler.startLoad(ReportScheduler.this);
                } else {
                    reportFailure();
                }
                // Cleared after both branches, and again in onFailure, so every completed Task
                // releases the flag.
                ReportScheduler.clearRunning(ReportScheduler.this);
            }

            @Override
            public void onFailure(Exception error) {
                reportFailure();
                ReportScheduler.clearRunning(ReportScheduler.this);
            }

            private void reportFailure() {
                ListenerHolder.instance.dispatch(downloadCallback, -1);
            }
        });
    }

    /**
     * Static bridges let the anonymous callback call load() and reset running through the outer
     * instance.
     */
    public static final void startLoad(ReportScheduler scheduler) {
        scheduler.load();
    }

    public static final void clearRunning(ReportScheduler scheduler) {
        scheduler.running = false;
    }
}
