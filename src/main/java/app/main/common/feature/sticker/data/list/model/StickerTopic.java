package app.main.common.feature.sticker.data.list.model;

import java.util.List;

/** A topic of a category: its id and its stickers. */
public class StickerTopic {
    private final int topicId;
    private final List<StickerInfo> stickers;

    public StickerTopic(int topicId, List<StickerInfo> stickers) {
        this.topicId = topicId;
        this.stickers = stickers;
    }

    public int getTopicId() {
        return topicId;
    }

    public List<StickerInfo> getStickers() {
        return stickers;
    }
}
