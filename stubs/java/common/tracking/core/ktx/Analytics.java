/*
 * Stand-in for the analytics SDK's page tracking (common.tracking.core.ktx): records nothing
 * beyond a log line, so the screens that report to it run.
 */
package common.tracking.core.ktx;

import android.app.Activity;
import android.util.Log;

public final class Analytics {
    private Analytics() {
    }

    public static void attach(Activity activity) {
        Log.d("Analytics", "attach " + activity.getClass().getName());
    }

    public static void loadDataWorks(Activity activity) {
        Log.d("Analytics", "page " + activity.getClass().getName());
    }
}
