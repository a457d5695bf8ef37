/*
 * Holds one sticker download in flight: the grid row it belongs to and the sticker are fixed when
 * it is built, and the progress is the one value that changes, through setProgress.
 */
package app.main.common.feature.sticker;

import app.main.common.feature.sticker.data.list.model.StickerInfo;

/** A sticker being downloaded: its row, the sticker and the progress so far. */
public final class DownloadingItem {
    private final int position;
    private final StickerInfo info;
    private int progress;

    /**
     * To move the download to another row or sticker, a new item has to be built.
     */
    public DownloadingItem(int position, StickerInfo info, int progress) {
        this.position = position;
        this.info = info;
        this.progress = progress;
    }

    public int getPosition() {
        return position;
    }

    public StickerInfo getInfo() {
        return info;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
