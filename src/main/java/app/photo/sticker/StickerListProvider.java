/*
 * Supplies the starting list for PhotoStickerFragment's stickersLazy field, and each invoke
 * returns a new, empty, mutable ArrayList of StickerView.
 */
package app.photo.sticker;

import java.util.ArrayList;
import java.util.List;

import app.photo.sticker.view.StickerView;

import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u78fu791u78f.u791u78fu7a5u7a5u791u78f;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u797u795u78du78fu78du78f_2;

public final class StickerListProvider extends u797u795u78du78fu78du78f_2<List<StickerView>> implements u791u78fu7a5u7a5u791u78f<List<StickerView>> {
   public static final StickerListProvider INSTANCE = new StickerListProvider();

   public StickerListProvider() {
      super(0);
   }

   @Override
   public final List<StickerView> invoke() {
      List<StickerView> stickers = new ArrayList<>();
      return stickers;
   }
}
