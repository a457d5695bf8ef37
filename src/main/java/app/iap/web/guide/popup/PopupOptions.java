/*
 * Fixes a guide popup's settings into an immutable value. The nested builder collects them through
 * setters, and build() copies each one into a new options object. Options already built do not
 * follow later setter calls, so one builder can produce several variants.
 */
package app.iap.web.guide.popup;

import app.iap.web.fragment.listener.Analytics;
import app.iap.web.fragment.listener.Analytics2;
import app.iap.web.fragment.listener.Builder;
import app.iap.web.fragment.listener.ShowConfig;

/** How a guide popup shows: its content, whether it can be cancelled, its listeners and priority. */
public final class PopupOptions {
    public final boolean cancelable;
    public final boolean canceledOnTouchOutside;
    public final ShowConfig showConfig;
    public final String tag;
    public final boolean dimBackground;
    public final Analytics analytics;
    public final Analytics2 analytics2;
    public final Builder builder;
    public final int priority;

    /**
     * Package-private, so options can only be made through the builder.
     */
    PopupOptions(CacheManager b) {
        cancelable = b.cancelable;
        canceledOnTouchOutside = b.canceledOnTouchOutside;
        showConfig = b.showConfig;
        tag = b.tag;
        dimBackground = b.dimBackground;
        analytics = b.analytics;
        analytics2 = b.analytics2;
        builder = b.builder;
        priority = b.priority;
    }

    /** Builds the options. */
    public static final class CacheManager {
        /**
         * Fields that are never set keep the Java defaults of false, null and priority 0. A null
         * showConfig makes Builder fall back to its default text.
         */
        boolean cancelable;
        boolean canceledOnTouchOutside;
        ShowConfig showConfig;
        String tag;
        boolean dimBackground;
        Analytics analytics;
        Analytics2 analytics2;
        Builder builder;
        int priority;

        public void setCancelable(boolean value) {
            cancelable = value;
        }

        public void setCanceledOnTouchOutside(boolean value) {
            canceledOnTouchOutside = value;
        }

        public void setShowConfig(ShowConfig value) {
            showConfig = value;
        }

        public void setTag(String value) {
            tag = value;
        }

        public void setDimBackground(boolean value) {
            dimBackground = value;
        }

        public void setAnalytics(Analytics value) {
            analytics = value;
        }

        public void setAnalytics2(Analytics2 value) {
            analytics2 = value;
        }

        public void setBuilder(Builder value) {
            builder = value;
        }

        public void setPriority(int value) {
            priority = value;
        }

        /**
         * Each call makes a new object; the ShowConfig, the listeners and the builder are shared
         * by reference, not copied.
         */
        public PopupOptions build() {
            return new PopupOptions(this);
        }
    }
}
