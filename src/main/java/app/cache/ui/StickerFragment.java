/*
 * Fragment that loads a Photo from its arguments into a PhotoImageView and lets the user place
 * stickers on it. onBindingCreated builds a CheckedSticker list from the eight default stickers
 * and hands it to the strip adapter. Each click calls addStickerView, which decodes the drawable,
 * wraps it in a numbered StickerView, records it in the lazily created stickers list and adds it
 * to the image. Adding and the delete action both change the stickers list and the image's child
 * views together. Before a sticker enters edit mode, disableEditMode clears it on the listed ones,
 * so these paths leave at most one sticker in edit mode.
 */
package app.cache.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.sticker.PhotoImageView;

import app.base.BaseBindingFragment;
import app.camera.Dispatcher;
import app.camera.binding.StickerFragmentBinding;
import app.camera.binding.StickerListItemBinding;
import app.photo.model.Photo;
import app.edit.sticker.Sticker;
import app.edit.sticker.view.StickerView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import noncommercial.camerax.PhotoGenerator;

/**
 * Shows the captured photo with stickers layered on it. getBitmap is the PhotoGenerator hook
 * that returns both drawn together.
 */
public final class StickerFragment extends BaseBindingFragment<StickerFragmentBinding> implements PhotoGenerator {

	/**
	 * Pairs a strip sticker with whether it is the selected row; checked is mutable, so equals and
	 * hashCode change along with it.
	 */
	public static final class CheckedSticker {
		public boolean checked;
		public final Sticker sticker;

		public CheckedSticker(boolean checked, Sticker sticker) {
			Intrinsics.checkNotNullParameter(sticker, "sticker");
			this.checked = checked;
			this.sticker = sticker;
		}

		public final void setChecked(boolean checked) {
			this.checked = checked;
		}

		public final boolean isChecked() {
			return this.checked;
		}

		public final Sticker getSticker() {
			return this.sticker;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof CheckedSticker)) {
				return false;
			}
			CheckedSticker checkedSticker = (CheckedSticker) obj;
			return this.checked == checkedSticker.checked && Intrinsics.areEqual(this.sticker, checkedSticker.sticker);
		}

		@Override
		public int hashCode() {
			boolean z = this.checked;
			return ((z ? 1 : 0) * 31) + this.sticker.hashCode();
		}

		@Override
		public String toString() {
			return "WithCheckState(checked=" + this.checked + ", sticker=" + this.sticker + ')';
		}
	}

	public static final class Companion {

		public Companion() {
		}

		/**
		 * Builds the fragment with the photo stored under the "Photo" key, which onBindingCreated
		 * reads back; a fragment made without it fails there.
		 */
		public final StickerFragment newInstance(Photo photo) {
			Intrinsics.checkNotNullParameter(photo, "photo");
			StickerFragment stickerFragment = new StickerFragment();
			stickerFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("Photo", photo)));
			return stickerFragment;
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	public static final class StickerViewHolder extends RecyclerView.ViewHolder {
		public final StickerListItemBinding binding;

		public StickerViewHolder(StickerListItemBinding binding) {
			super(binding.getRoot());
			Intrinsics.checkNotNullParameter(binding, "binding");
			this.binding = binding;
		}

		public final StickerListItemBinding getBinding() {
			return this.binding;
		}
	}

	public static final Companion Companion = new Companion(null);
	/**
	 * Created on the first getStickers call; holds the stickers currently on the image, in the
	 * order they were added.
	 */
	public final Lazy<List<StickerView>> stickers = LazyKt.lazy(StickerFragment$1.INSTANCE);
	/**
	 * Incremented before each new StickerView, so the first gets 1; it is never decremented on
	 * removal, so numbers are not reused.
	 */
	public int stickerIndex;

	public final void addStickerBitmap(Bitmap bitmap, StickerView stickerView) {
		// A failed decode gives null; the view is then left without a bitmap, listener or edit
		// mode but is still added by addStickerView.
		if (bitmap == null) {
			return;
		}
		stickerView.setBitmap(bitmap);
		attachListener(stickerView);
		// Clears edit mode on the stickers already listed before the new one takes it; the new
		// view is not in the list yet.
		disableEditMode();
		stickerView.setStickEditMode(true);
	}

	public final void addStickerView(Sticker sticker) {
		this.stickerIndex++;
		StickerView stickerView = new StickerView(getActivity(), this.stickerIndex);
		// Decodes the full drawable every time a sticker is added.
		addStickerBitmap(BitmapFactory.decodeResource(getResources(), sticker.getResId()), stickerView);
		getStickers().add(stickerView);
		// Nothing places a new sticker, so it lands over the middle of the photo.
		getBinding().image.addView(stickerView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
	}

	public final void attachListener(StickerView stickerView) {
		// Routes this view's delete and edit actions to onViewCreated$lambda$1.
		stickerView.setOnStickerListener((index, action, stickerView2) -> onViewCreated$lambda$1(StickerFragment.this, index, action, stickerView2));
	}

	public final List<Sticker> defaultStickers() {
		return CollectionsKt.listOf(new Sticker[]{new Sticker(Dispatcher.nc_camera_sticker_1), new Sticker(Dispatcher.nc_camera_sticker_2), new Sticker(Dispatcher.nc_camera_sticker_3), new Sticker(Dispatcher.nc_camera_sticker_4), new Sticker(Dispatcher.nc_camera_sticker_5), new Sticker(Dispatcher.nc_camera_sticker_6), new Sticker(Dispatcher.nc_camera_sticker_7), new Sticker(Dispatcher.nc_camera_sticker_8)});
	}

	public final void disableEditMode() {
		// Holds the last valid index; an empty list gives -1, which returns at once.
		int size = getStickers().size() - 1;
		int i = 0;
		if (size < 0) {
			return;
		}
		while (true) {
			int i2 = i + 1;
			getStickers().get(i).setStickEditMode(false);
			// Redraws each view so the cleared mode shows.
			getStickers().get(i).invalidate();
			if (i2 > size) {
				return;
			} else {
				i = i2;
			}
		}
	}

	public final List<StickerView> getStickers() {
		return (List) this.stickers.getValue();
	}

	// Action 1 removes the sticker, action 2 puts it into edit mode.
	public static final void onViewCreated$lambda$1(StickerFragment this$0, int index, int action, StickerView stickerView) {
		Intrinsics.checkNotNullParameter(this$0, "this$0");
		if (action == StickerView.ACTION_DELETE) {
			// Removes the sticker from both the image and the list so they stay in step; actions
			// other than delete and edit are ignored.
			this$0.getBinding().image.removeView(stickerView);
			this$0.getStickers().remove(stickerView);
		} else if (action == StickerView.ACTION_EDIT) {
			this$0.disableEditMode();
			stickerView.setStickEditMode(true);
		}
	}

	public static final void onStickerClicked(StickerFragment stickerFragment, Sticker sticker) {
		stickerFragment.addStickerView(sticker);
	}

	// Draws the stickers over the photo at its own size; returns null if that fails.
	@Override
	public Bitmap getBitmap() {
		PhotoImageView image = getBinding().image;
		Intrinsics.checkNotNullExpressionValue(image, "requireBinding().image");
		// The selected sticker's frame and delete mark are not part of the picture.
		disableEditMode();
		Bitmap result = null;
		try {
			// Any Throwable from capture, including out-of-memory errors, is swallowed, so the
			// caller gets null.
			result = image.capture();
		} catch (Throwable e) {
		}
		return result;
	}

	@Override
	public StickerFragmentBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
		Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
		StickerFragmentBinding inflate = StickerFragmentBinding.inflate(layoutInflater);
		Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater)");
		return inflate;
	}

	@Override
	public void onBindingCreated(StickerFragmentBinding stickerFragmentBinding, Bundle bundle) {
		Intrinsics.checkNotNullParameter(stickerFragmentBinding, "binding");
		// Requires the arguments set by newInstance; a missing photo throws here before anything
		// is shown.
		Photo photo = (Photo) requireArguments().getParcelable("Photo");
		Intrinsics.checkNotNull(photo);
		stickerFragmentBinding.image.setImage(photo.getUri());
		RecyclerView recyclerView = stickerFragmentBinding.recyclerView;
		List<Sticker> defaultStickers = defaultStickers();
		// Capacity equals the number of defaults; every entry starts unchecked, so no row is
		// marked until the first click.
		ArrayList<CheckedSticker> checkedStickers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(defaultStickers, 10));
		for (Sticker sticker : defaultStickers) {
			checkedStickers.add(new CheckedSticker(false, sticker));
		}
		// Orientation 0 is horizontal, not reversed.
		recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), 0, false));
		// The adapter shares checkedStickers and this fragment, so a click both adds a sticker and
		// updates the marks.
		recyclerView.setAdapter(new StickerFragment$2(recyclerView, checkedStickers, this));
	}
}
