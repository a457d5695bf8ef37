/*
 * Builds edit-history entries for effect stickers: each Entry holds the sticker, a changed flag
 * and its type, and carries the sticker's material id and file as its request id and path.
 */
package app.cutout.core.ui.edit.history;

import java.util.ArrayList;
import java.util.List;

import app.cutout.core.ui.material.data.item.AbstractRequest;
import app.cutout.core.ui.sticker.model.Analytics;

/** The effect stickers' edit history: entries of type 0 (changed), 1 (added) or 2 (removed). */
public final class RequestFactory {
    private RequestFactory() {
    }

    public static class History {
        public final List<AbstractRequest> entries = new ArrayList<>();

        /**
         * Appends in call order with no size limit, and duplicates are kept.
         */
        public void push(AbstractRequest entry) {
            entries.add(entry);
        }
    }

    public static class Entry extends AbstractRequest {
        public final Analytics sticker;
        public final boolean changed;
        public final int type;

        /**
         * A null sticker gives a null id and a null path.
         */
        Entry(Analytics sticker, boolean changed, int type) {
            super(sticker == null ? null : sticker.getFilterParams().id,
                    sticker == null ? null : sticker.getFilterParams().goodsList);
            this.sticker = sticker;
            this.changed = changed;
            this.type = type;
        }
    }

    /**
     * Returns a new entry without adding it to the history; push it to record it.
     */
    public static AbstractRequest create(History history, Analytics sticker, boolean changed, int type) {
        return new Entry(sticker, changed, type);
    }
}
