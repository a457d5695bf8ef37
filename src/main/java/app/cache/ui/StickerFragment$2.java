/*
 * RecyclerView adapter for the horizontal sticker strip. Each row is inflated from
 * StickerListItemBinding and shows the sticker's drawable resource. Binding a row also sets its dp
 * margins and its click action, which adds the sticker and updates the check state in the shared
 * CheckedSticker list. The list, the fragment and the RecyclerView are held from construction and
 * read on every bind.
 */
package app.cache.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.base.view.CacheManager;
import app.common.base.core.device.DisplayUtils;
import app.camera.binding.StickerListItemBinding;
import app.cache.ui.StickerFragment.CheckedSticker;
import app.cache.ui.StickerFragment.StickerViewHolder;
import app.edit.sticker.Sticker;

import kotlin.jvm.internal.Intrinsics;

public final class StickerFragment$2 extends RecyclerView.Adapter<StickerViewHolder> {
	/**
	 * Shared with every click action, which flips checked flags in place; the item count follows
	 * the size of this list.
	 */
	public final List<CheckedSticker> $list;
	public final StickerFragment $this_onViewCreated;
	public final RecyclerView $view;

	public StickerFragment$2(RecyclerView recyclerView, List<CheckedSticker> list, StickerFragment stickerFragment) {
		this.$view = recyclerView;
		this.$list = list;
		this.$this_onViewCreated = stickerFragment;
	}

	@Override
	public int getItemCount() {
		return this.$list.size();
	}

	@Override
	public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		Intrinsics.checkNotNullParameter(viewGroup, "parent");
		// attachToParent is false because RecyclerView adds the row view to the parent itself.
		StickerListItemBinding inflate = StickerListItemBinding.inflate(LayoutInflater.from(this.$view.getContext()), viewGroup, false);
		Intrinsics.checkNotNullExpressionValue(inflate, "inflate(\n                            LayoutInflater.from(\n                                context\n                            ), parent, false\n                        )");
		return new StickerViewHolder(inflate);
	}

	@Override
	public void onBindViewHolder(StickerViewHolder stickerViewHolder, final int i) {
		Intrinsics.checkNotNullParameter(stickerViewHolder, "holder");
		final Sticker sticker = this.$list.get(i).getSticker();
		View view = stickerViewHolder.itemView;
		Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
		// A new action is made on each bind and captures this position i for the later click.
		CacheManager.setClickListener(view, new StickerFragment$2$1(this.$this_onViewCreated, sticker, this.$list, this, i));
		StickerListItemBinding binding = stickerViewHolder.getBinding();
		binding.stickerImage.setImageResource(sticker.getResId());
		// The first item gets a wider left margin.
		if (i == 0) {
			Context context = this.$view.getContext();
			Intrinsics.checkNotNullExpressionValue(context, "context");
			// Gives 20 dp on the left and 5 dp on the right, each converted to pixels for the
			// screen density.
			int dpToPx = DisplayUtils.dpToPx(context, 20.0f);
			Context context2 = this.$view.getContext();
			Intrinsics.checkNotNullExpressionValue(context2, "context");
			int dpToPx2 = DisplayUtils.dpToPx(context2, 5.0f);
			ViewGroup.LayoutParams layoutParams = stickerViewHolder.itemView.getLayoutParams();
			// Margins can only be set when the row's layout params carry them; otherwise the
			// margin step is skipped.
			if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
				layoutParams = null;
			}
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
			if (marginLayoutParams != null) {
				marginLayoutParams.leftMargin = dpToPx;
			}
			if (marginLayoutParams != null) {
				marginLayoutParams.rightMargin = dpToPx2;
			}
			// Returns early so the 5 dp margins below apply only to positions above 0.
			return;
		}
		// All other rows get 5 dp on both sides. Because views are recycled, this also resets a
		// view that was last bound at position 0.
		Context context3 = this.$view.getContext();
		Intrinsics.checkNotNullExpressionValue(context3, "context");
		int dpToPx3 = DisplayUtils.dpToPx(context3, 5.0f);
		ViewGroup.LayoutParams layoutParams2 = stickerViewHolder.itemView.getLayoutParams();
		if (!(layoutParams2 instanceof ViewGroup.MarginLayoutParams)) {
			layoutParams2 = null;
		}
		ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) layoutParams2;
		if (marginLayoutParams2 != null) {
			marginLayoutParams2.leftMargin = dpToPx3;
		}
		if (marginLayoutParams2 != null) {
			marginLayoutParams2.rightMargin = dpToPx3;
		}
	}
}
