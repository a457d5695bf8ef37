package app.config;

import base.resource.core.BaseFragment;

/**
 * Host URLs are read from base_host.prop through BaseFragment.pollCount.
 */
public class BaseHostKt {

    public static String getOfficialUrl() {
        return BaseFragment.pollCount("base_host.prop", "official_url", "");
    }

    public static String getCrashUrl() {
        return BaseFragment.pollCount("base_host.prop", "crash_url", "https://crash.report.example/xspv.php");
    }
}
