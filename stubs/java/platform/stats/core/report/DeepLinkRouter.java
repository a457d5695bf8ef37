package platform.stats.core.report;

import android.util.Log;

/** Stand-in for the stats SDK's timed event: name, duration and value, sent to the log. */
public final class DeepLinkRouter {
    private String name;
    private int duration;
    private String value;

    public void setName(String name) {
        this.name = name;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public DeepLinkRouter build() {
        return this;
    }

    public void send() {
        Log.i("StatsEvent", name + " " + duration + "ms " + value);
    }
}
