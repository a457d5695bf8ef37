package app.sticker.common.social.share.model;

/** One share target: an app's activity that takes what is shared, and its label. */
public final class CacheManager {
    private final String packageName;
    private final String activityName;
    private final CharSequence label;

    public CacheManager(String packageName, String activityName, CharSequence label) {
        this.packageName = packageName;
        this.activityName = activityName;
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public CharSequence getLabel() {
        return label;
    }
}
