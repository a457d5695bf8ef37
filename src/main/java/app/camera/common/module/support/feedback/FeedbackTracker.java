package app.camera.common.module.support.feedback;

import android.content.Context;
import android.util.Log;

/** Counts the openings of the feedback page (to the log). */
public final class FeedbackTracker {
    public static final FeedbackTracker sInstance = new FeedbackTracker();

    private FeedbackTracker() {
    }

    public void trackFeedback(Context context) {
        Log.d("FeedbackTracker", "feedback opened");
    }
}
