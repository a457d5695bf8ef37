package app.main.common.feature.sticker.ui.list;

import app.main.common.feature.sticker.data.list.model.StickerInfo;

/** The sticker downloaded elsewhere that a grid's row takes over when it shows the same id. */
public final class PendingStickerHolder {
    public static final PendingStickerHolder INSTANCE = new PendingStickerHolder();
    private StickerInfo sticker;

    private PendingStickerHolder() {
    }

    public StickerInfo get() {
        return sticker;
    }

    public void set(StickerInfo sticker) {
        this.sticker = sticker;
    }
}
