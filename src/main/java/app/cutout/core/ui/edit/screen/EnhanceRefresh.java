package app.cutout.core.ui.edit.screen;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import app.cutout.core.ui.edit.screen.list.CacheManager;
import app.sdk.common.common.common.access.ResultCallback;
import app.studio.core.ui.cutout.edit.EnhanceScreen;

/**
 * A material panel of the cutout editor that downloads one material at a time into its list.
 * When the user has unlocked the panel's material (onUnlocked), a download still under way while
 * offline is stopped, and the list shows again what is there.
 */
public class EnhanceRefresh {
    /** A download: the request under way and the file it makes. */
    public static class Task extends FutureTask<File> {
        private final Future<?> request;

        public Task(Future<?> request) {
            super(() -> null);
            this.request = request;
        }

        public Future<?> getRequest() {
            return request;
        }
    }

    private static final ExecutorService IO = Executors.newSingleThreadExecutor();
    public final EnhanceScreen screen;
    public final CacheManager target;
    public final ResultCallback.ConfirmCallback onUnlocked;
    private Task task;

    public EnhanceRefresh(EnhanceScreen screen, CacheManager target) {
        this.screen = screen;
        this.target = target;
        this.onUnlocked = new EnhanceRefreshTask(this);
    }

    /** Starts the download of a material (a job that writes the file). */
    public void download(Runnable job) {
        task = new Task(IO.submit(job));
    }

    public Task getTask() {
        return task;
    }

    public Object getTarget() {
        return target;
    }
}
