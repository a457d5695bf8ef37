package app.purchase.common.common.common.helper;

import app.main.common.feature.sticker.data.list.model.StickerInfo;

/** Takes the tap on a paid sticker to its purchase. */
public interface GoodsClickHandler {
    void handleClick(int position, int classifyId, String classifyName, StickerInfo info);
}
