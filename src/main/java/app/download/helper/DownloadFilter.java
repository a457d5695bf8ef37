package app.download.helper;

import android.content.Context;
import android.text.TextUtils;

/** Decides whether a recorded task is one to download at all. */
public final class DownloadFilter {
    private static DownloadFilter instance;

    /** What the filter looks at. */
    public static final class Item {
        public final String url;

        Item(String url) {
            this.url = url;
        }
    }

    private DownloadFilter() {
    }

    public static synchronized DownloadFilter getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadFilter();
        }
        return instance;
    }

    public static Item from(DownloadTask task) {
        return new Item(task == null ? null : task.url);
    }

    public boolean accept(Item item) {
        return item != null && !TextUtils.isEmpty(item.url);
    }
}
