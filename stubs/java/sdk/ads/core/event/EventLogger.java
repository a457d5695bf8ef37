package sdk.ads.core.event;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the ad SDK's event hook: the app's tasks hear each ad event the SDK reports. */
public final class EventLogger {
    public interface Task {
        void send(int eventId, Bundle bundle);
    }

    private static final List<Task> tasks = new CopyOnWriteArrayList<>();

    private EventLogger() {
    }

    public static void addTask(Task task) {
        tasks.add(task);
    }

    public static void report(int eventId, Bundle bundle) {
        for (Task t : tasks) {
            t.send(eventId, bundle);
        }
    }
}
