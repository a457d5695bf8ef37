package app.core.base.scheduler;

import app.core.base.IdSource;
import lib.context.core.AppContextHolder;
import lib.prefs.base.PrefsReader;

/** The report settings: whether reporting is on (report.enabled) and the kept source id (report.sourceId). */
public final class ReportConfig {
    public static final ReportConfig instance = new ReportConfig();

    private ReportConfig() {
    }

    public boolean isReady() {
        return AppContextHolder.isInit() && "true".equals(PrefsReader.getString("report.enabled", null));
    }

    public IdSource getCache() {
        return () -> PrefsReader.getString("report.sourceId", null);
    }
}
