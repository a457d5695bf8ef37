package app.reward.ui;

import android.content.Context;

/** Hears PhotoTransitionDialog come up and go away. */
public interface TransitionListener {
    void start(Context context);

    void stop(Context context);
}
