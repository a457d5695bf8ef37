/*
 * Static relay that builds report Bundles and hands them to a single process-wide ReportListener,
 * and separately fans a Bundle out to registered BundleCallbacks. Named reports use one of two
 * event indexes. reportNamed and reportNamedFrom use the primary index, while reportWithSource,
 * reportSourced and reportFull use the secondary one. An empty target routes to onEvent, any other
 * target to onTargetEvent. Until setListener succeeds, every report is dropped without error.
 */
package app.reporter.proxy;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ProxyReporter {
    public static ReportListener listener;
    /**
     * Keys only distinguish registrations; broadcast ignores them and iterates values in HashMap
     * order.
     */
    public static HashMap<String, BundleCallback> callbacks = new HashMap<>();

    public static void reportPrimary(Bundle bundle) {
        // Reading the static field once means the null check and the call use the same reference
        // even if setListener replaces it meanwhile.
        ReportListener current = listener;
        if (current != null) {
            current.onEvent(67262581, bundle);
        }
    }

    public static void reportSecondary(Bundle bundle) {
        ReportListener current = listener;
        if (current != null) {
            current.onEvent(67240565, bundle);
        }
    }

    public static void reportWithSource(String target, String name) {
        reportSourced(target, name, null);
    }

    public static void reportNamed(String target, String name) {
        reportNamedFrom(target, name, null);
    }

    public static ReportListener getListener() {
        return listener;
    }

    /**
     * Null entries are skipped. An exception from any callback ends the loop and is swallowed, so
     * callbacks later in iteration order miss that Bundle.
     */
    public static void broadcast(Bundle bundle) {
        try {
            if (!callbacks.isEmpty()) {
                for (Map.Entry<String, ProxyReporter.BundleCallback> tempEntry : callbacks.entrySet()) {
                    BundleCallback callback = tempEntry.getValue();
                    if (callback != null) {
                        callback.onBundle(bundle);
                    }
                }
            }
        } catch (Exception ignore) {
        }

    }


    public static void reportToSecondary(String target, Bundle bundle) {
        ReportListener current = listener;
        if (current != null) {
            current.onTargetEvent(target, 67240565, bundle);
        }
    }

    /**
     * A null or empty name sends nothing. With target empty, name "a" and source "s", the Bundle
     * {name_s=a, from_source_s=s} goes to onEvent with the primary index.
     */
    public static void reportNamedFrom(String target, String name, String source) {
        if (!TextUtils.isEmpty(name)) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", name);
            if (!TextUtils.isEmpty(source)) {
                bundle.putString("from_source_s", source);
            }

            if (TextUtils.isEmpty(target)) {
                reportPrimary(bundle);
            } else {
                reportToPrimary(target, bundle);
            }
        }

    }

    /**
     * Like reportNamedFrom but on the secondary index, with flag_s added only when the flag is
     * non-empty.
     */
    public static void reportFull(String target, String name, String source, String flag) {
        if (!TextUtils.isEmpty(name)) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", name);
            if (!TextUtils.isEmpty(source)) {
                bundle.putString("from_source_s", source);
            }

            if (!TextUtils.isEmpty(flag)) {
                bundle.putString("flag_s", flag);
            }

            if (TextUtils.isEmpty(target)) {
                reportSecondary(bundle);
            } else {
                reportToSecondary(target, bundle);
            }
        }

    }

    /**
     * Null is rejected with IllegalArgumentException, so once set, the listener can only be
     * replaced, not cleared, through this method.
     */
    public static void setListener(ReportListener reportListener) {
        if (reportListener != null) {
            listener = reportListener;
        } else {
            throw new IllegalArgumentException("ProxyAlexReporter can not be empty");
        }
    }


    public static void reportToPrimary(String target, Bundle bundle) {
        ReportListener current = listener;
        if (current != null) {
            current.onTargetEvent(target, 67262581, bundle);
        }
    }


    public static void reportSourced(String target, String name, String source) {
        reportFull(target, name, source, null);
    }


    public interface BundleCallback {
        void onBundle(Bundle bundle);
    }

    public interface ReportListener {
        void onEvent(int index, Bundle bundle);

        void onTargetEvent(String target, int index, Bundle bundle);
    }
}
