package app.config;

import lib.prefs.base.PrefsReader;

/**
 * Host URLs are read from base_host.prop through PrefsReader.
 */
public class BaseHostKt {

    public static String getOfficialUrl() {
        return PrefsReader.getString("base_host.prop", "official_url", "");
    }

    public static String getCrashUrl() {
        return PrefsReader.getString("base_host.prop", "crash_url", "https://crash.report.example/xspv.php");
    }
}
