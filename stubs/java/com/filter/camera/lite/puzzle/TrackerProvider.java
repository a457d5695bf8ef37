package com.filter.camera.lite.puzzle;

import android.os.Bundle;

/**
 * Stand-in for the collage module's page tracker: the analytics SDK that would register one is
 * not part of this program, so no tracker is registered and page views go nowhere.
 */
public final class TrackerProvider {
    private TrackerProvider() {
    }

    public interface Tracker {
        void trackPage(String page, String from, String tab, String type, int position, String id, Bundle extra);
    }

    public static Tracker getTracker() {
        return null;
    }
}
