package app.iap.web.stats.time;

/** When the store page was opened, shown and done, by its source; cleared when a custom action fails. */
public final class PageTimeTracker {
    public static final PageTimeTracker INSTANCE = new PageTimeTracker();

    public long openedAt;
    public long shownAt;
    public long completedAt;

    private PageTimeTracker() {
    }

    public void markOpened(long time) {
        openedAt = time;
    }

    public void markShown(long time) {
        shownAt = time;
    }

    public void onComplete(long time) {
        completedAt = time;
    }

    public void clear() {
        openedAt = 0L;
        shownAt = 0L;
        completedAt = 0L;
    }
}
