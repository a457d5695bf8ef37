/*
 * Handles a tap on one strip item for PhotoStickerFragment. Each bound item gets its own instance
 * holding the fragment, sticker, shared state list, adapter and position. invoke runs
 * selectSticker, which adds the sticker and then moves the single check mark.
 */
package app.photo.sticker;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;

import app.photo.sticker.CacheManager;

import u797u791u799u7a5u795u795u7a5u78f.u78du791_2;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u78fu791u78f.u791u78fu7a5u7a5u791u78f;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u797u795u78du78fu78du78f_2;

public final class StickerSelectAction extends u797u795u78du78fu78du78f_2 implements u791u78fu7a5u7a5u791u78f {
   public final PhotoStickerFragment fragment;
   public final CacheManager sticker;
   public final List<PhotoStickerFragment.WithCheckState> list;
   public final RecyclerView.Adapter<PhotoStickerFragment.StickerViewHolder> adapter;
   public final int position;

   public StickerSelectAction(PhotoStickerFragment fragment, CacheManager sticker, List<PhotoStickerFragment.WithCheckState> list, RecyclerView.Adapter<PhotoStickerFragment.StickerViewHolder> adapter, int position) {
      super(0);
      this.fragment = fragment;
      this.sticker = sticker;
      this.list = list;
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public Object invoke() {
      this.selectSticker();
      return u78du791_2.ޑޏޥޥޑޏ;
   }

   // adds the sticker and moves the check mark to the tapped item
   public final void selectSticker() {
      PhotoStickerFragment.addStickerTo(this.fragment, this.sticker);
      int index = 0;
      Iterator<PhotoStickerFragment.WithCheckState> iterator = this.list.iterator();

      boolean found;
      // Finds the index of the first checked entry, or -1 if none is checked. For example, with
      // states [false, true, false] and a tap at position 2, entry 1 is unchecked and redrawn, and
      // then entry 2 is checked and redrawn.
      while(true) {
         if (iterator.hasNext()) {
            PhotoStickerFragment.WithCheckState item = iterator.next();
            if (!item.getChecked()) {
               ++index;
               continue;
            }

            found = true;
            break;
         }

         found = false;
         break;
      }

      int prev = found ? index : -1;
      if (prev != -1) {
         this.list.get(prev).setChecked(false);
         this.adapter.notifyItemChanged(prev);
      }

      // Tapping an item that is already checked unchecks it and checks it again, but it still adds
      // another sticker.
      this.list.get(this.position).setChecked(true);
      this.adapter.notifyItemChanged(this.position);
   }
}
