/*
 * Builds tracker event names by putting show_, click_ or result_ before the page and forwards a
 * few of each method's arguments; for example, reportShow with page "home" records "show_home".
 */
package app.core.module.ui.stats;

import common.kt.config.remote.tracking.EventTracker;

/** The fun-feature pages' show, click and result events, to the analytics tracker. */
public final class EventReporter {
    private EventReporter() {
    }

    /**
     * Only from and feature reach the tracker; type, style and position are not sent.
     */
    public static void reportShow(String page, String from, String type, String style, int position, String feature) {
        EventTracker.track("show_" + page, from, feature, null, null, null, null, null, null, null, null, null, null,
                null, null, 0, null);
    }

    public static void reportClick(String page, String from, String button, String type, String style, String feature,
            String extra) {
        EventTracker.track("click_" + page, from, button, feature, extra, null, null, null, null, null, null, null,
                null, null, null, 0, null);
    }

    /**
     * Unlike reportClick, action takes the second slot and result the third.
     */
    public static void reportResult(String page, String result, String action, String type, int position,
            String feature, String reason) {
        EventTracker.track("result_" + page, action, result, feature, reason, null, null, null, null, null, null, null,
                null, null, null, 0, null);
    }
}
