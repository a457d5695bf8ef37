/*
 * Click action bound to one sticker row: it adds that sticker to the photo through
 * StickerFragment.onStickerClicked. It then moves the single checked mark in the shared
 * CheckedSticker list to this row's position and tells the adapter to redraw both changed rows.
 */
package app.cache.ui;

import java.util.Iterator;
import java.util.List;

import app.edit.sticker.Sticker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StickerFragment$2$1 extends Lambda<Unit> implements Function0<Unit> {
	public final int $position;
	public final Sticker $sticker;
	public final StickerFragment $this_onViewCreated;
	public final List<StickerFragment.CheckedSticker> $list;
	public final StickerFragment$2 this$0;

	public StickerFragment$2$1(StickerFragment stickerFragment, Sticker sticker, List<StickerFragment.CheckedSticker> list, StickerFragment$2 adapter, int i) {
		super(0);
		this.$this_onViewCreated = stickerFragment;
		this.$sticker = sticker;
		this.$list = list;
		this.this$0 = adapter;
		this.$position = i;
	}

	@Override
	public Unit invoke() {
		selectSticker();
		return Unit.INSTANCE;
	}

	// Adds the sticker and moves the checked mark to the clicked item.
	public final void selectSticker() {
		StickerFragment stickerFragment = this.$this_onViewCreated;
		Sticker sticker = this.$sticker;
		List<StickerFragment.CheckedSticker> list = this.$list;
		StickerFragment$2 adapter = this.this$0;
		int i = this.$position;
		StickerFragment.onStickerClicked(stickerFragment, sticker);
		// Finds the index of the first checked entry, or -1 when none is checked yet, as on the
		// very first click.
		Iterator<StickerFragment.CheckedSticker> it = list.iterator();
		int i2 = 0;
		while (true) {
			if (!it.hasNext()) {
				i2 = -1;
				break;
			} else if (it.next().isChecked()) {
				break;
			} else {
				i2++;
			}
		}
		if (i2 != -1) {
			list.get(i2).setChecked(false);
			adapter.notifyItemChanged(i2);
		}
		// Uses the position captured at bind time; if this row was already checked, it is
		// unchecked and then checked again.
		list.get(i).setChecked(true);
		adapter.notifyItemChanged(i);
	}
}
