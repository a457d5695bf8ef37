package app.main.common.feature.sticker.listener;

import app.main.common.feature.sticker.data.list.model.StickerInfo;

/** What the sticker grid asks of its page: select, download, report a tap, load a page. */
public interface StickerActionListener {
    void onStickerSelected(int classifyId, String classifyName, StickerInfo info);

    void downloadSticker(int classifyId, String classifyName, StickerInfo info);

    void onStickerClick(String stickerId, String classifyName);

    void loadStickers(int classifyId, int page);
}
