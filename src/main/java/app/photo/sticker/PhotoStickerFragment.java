/*
 * Shows a photo with a horizontal strip of stickers, and each tap on the strip places another
 * movable sticker over the photo. Factory.newInstance stores the Photo under the key "Photo", and
 * onViewCreated reads it back. onViewCreated then wraps each loaded sticker in an unchecked
 * WithCheckState and binds an adapter whose item taps run StickerSelectAction. That action calls
 * addSticker, which numbers, decodes and attaches a StickerView and records it in the
 * getStickers() list. Each sticker's listener either removes it or makes it the only one in edit
 * mode. captureEdited merges the image view's capture with its drawing cache into one bitmap.
 */
package app.photo.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.sticker.PhotoImageView;

import app.base.BaseBindingFragment;
import app.base.util.ViewAnimations;
import app.photo.Builder;
import app.photo.CropCallback;
import app.photo.databinding.AppConfig;
import app.photo.databinding.StickerItemBinding;
import app.photo.model.Photo;
import app.photo.sticker.AbstractRequest;
import app.photo.sticker.CacheManager;
import app.photo.sticker.view.StickerView;

import u797u791u799u7a5u795u795u7a5u78f.u78fu78d_2;
import u797u791u799u7a5u795u795u7a5u78f.u795u795u78du78fu78du7b1_2;
import u797u791u799u7a5u795u795u7a5u78f.u797u795u78du78fu78du78f_2;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u791u799u7b1u78fu791u78du797u7a5u799_2;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u799u78du797u795_2;
import u797u791u799u7a5u795u795u7a5u78f.u7a5u78fu7a5.u7a5u78fu799_2;

public final class PhotoStickerFragment
    extends BaseBindingFragment<AppConfig>
    implements CropCallback {
  /**
   * getStickers() reads its list through getValue on this field, which is built from
   * StickerListProvider.INSTANCE; that provider's invoke returns a new empty ArrayList.
   */
  public final u795u795u78du78fu78du7b1_2 stickersLazy = u78fu78d_2.ޑޏޥޥޑޏ(StickerListProvider.INSTANCE);

  /**
   * Incremented before each StickerView is built, so the first sticker gets 1 and the second gets
   * 2. It is never decremented when a sticker is removed, so numbers are not reused.
   */
  public int stickerCount;

  public static final Factory Factory = new Factory(null);

  @Override
  public AppConfig inflateBinding(LayoutInflater inflater, ViewGroup container) {
    u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(inflater, "inflater");
    AppConfig infe = AppConfig.inflate(inflater);
    u791u799u7b1u78fu791u78du797u7a5u799_2.ޏލ(infe, "inflate(inflater)");
    return infe;
  }

  @Override
  public void onViewCreated(AppConfig binding, Bundle savedInstanceState) {
    u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(binding, "binding");
    Bundle arguments = this.requireArguments();
    // Requires the "Photo" entry written by Factory.newInstance; requireArguments throws if the
    // fragment has no arguments at all.
    Photo photo = (Photo) arguments.getParcelable("Photo");
    u791u799u7b1u78fu791u78du797u7a5u799_2.ޕޕލޏލޱ(photo);
    binding.image.setImage(photo.getUri());
    RecyclerView recycler = binding.recycler;
    Context context = this.requireContext();
    u791u799u7b1u78fu791u78du797u7a5u799_2.ޏލ(context, "requireContext()");
    Iterable stickers = AbstractRequest.loadStickers(context);
    List<WithCheckState> list = new ArrayList<>(u7a5u78fu799_2.ޥޕޕޥޥޱ(stickers, 10));
    Iterator iterator = stickers.iterator();

    while (iterator.hasNext()) {
      CacheManager sticker = (CacheManager) iterator.next();
      // Every entry starts unchecked, so no strip item is highlighted until the first tap.
      list.add(new WithCheckState(false, sticker));
    }

    recycler.setLayoutManager(new LinearLayoutManager(this.requireContext(), RecyclerView.HORIZONTAL, false));
    recycler.setAdapter(new RecyclerView.Adapter<StickerViewHolder>() {
      @Override
      public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(parent, "parent");
        StickerItemBinding itemBinding = StickerItemBinding.inflate(LayoutInflater.from(recycler.getContext()), parent, false);
        u791u799u7b1u78fu791u78du797u7a5u799_2.ޏލ(itemBinding, "inflate(\n                            LayoutInflater.from(\n                                context\n                            ), parent, false\n                        )");
        return new StickerViewHolder(itemBinding);
      }

      @Override
      public void onBindViewHolder(StickerViewHolder holder, final int position) {
        u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(holder, "holder");
        WithCheckState data = list.get(position);
        final CacheManager sticker = data.getSticker();
        View itemView = holder.itemView;
        u791u799u7b1u78fu791u78du797u7a5u799_2.ޏލ(itemView, "holder.itemView");
        // The tap action captures this adapter and the bind-time position, so selection can
        // re-render both the old and the new highlighted item.
        ViewAnimations.animate(itemView, new StickerSelectAction(PhotoStickerFragment.this, sticker, list, this, position));
        holder.getBinding().image.setImageResource(sticker.getResId());
        // A checked entry gets the first color resource as its background and an unchecked one
        // gets the second, so notifyItemChanged after a check change is enough to move the
        // highlight.
        holder.getBinding().background.setBackgroundColor(data.getChecked() ? ContextCompat.getColor(recycler.getContext(), Builder.nc_base_color_15114A) : ContextCompat.getColor(recycler.getContext(), Builder.nc_base_color_6C6D72));
      }

      @Override
      public int getItemCount() {
        return list.size();
      }
    });
  }

  public final List<StickerView> getStickers() {
    return (List) this.stickersLazy.getValue();
  }

  /**
   * Numbers the view, decodes the sticker's drawable by resource id and configures it through
   * setStickerBitmap. The view is then added to the list and to the image view at wrap-content
   * size (-2). It is added even when decoding returns null; in that case it just has no bitmap or
   * listener.
   */
  public final void addSticker(CacheManager sticker) {
    ++this.stickerCount;
    final StickerView steView = new StickerView(this.getActivity(), this.stickerCount);
    Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), sticker.getResId());
    this.setStickerBitmap(bitmap, steView);
    this.getStickers().add(steView);
    ((AppConfig) this.requireBinding()).image.addView(steView, new ViewGroup.LayoutParams(-2, -2));
  }

  public final void clearStickerEditModes() {
    int i = 0;

    // Each view is invalidated after its flag changes so it redraws without its edit state.
    for (int last = this.getStickers().size() - 1; i <= last; ++i) {
      this.getStickers().get(i).setStickEditMode(false);
      this.getStickers().get(i).invalidate();
    }

  }

  public final void setupStickerListener(final StickerView stickerView) {
    stickerView.setOnStickerListener((position, action, sticker) -> {
        onStickerAction$lambda(this, position, action, sticker);
    });
  }

  public static final void onStickerAction$lambda(PhotoStickerFragment fragment, int position, int action, StickerView sticker) {
    u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(fragment, "this$0");
    // 1 removes the sticker, 2 makes it the only one in edit mode
    switch (action) {
       case 1:
         ((AppConfig) fragment.requireBinding()).image.removeView(sticker);
         // Removing from both the image view and the list keeps them in step, so later edit-mode
         // clears only touch attached stickers.
         fragment.getStickers().remove(sticker);
         break;
       case 2:
         fragment.clearStickerEditModes();
         sticker.setStickEditMode(true);
         break;
       default:
         break;
    }

  }

  /**
   * A null bitmap skips the whole setup, so that view gets no listener and no edit mode.
   */
  public final void setStickerBitmap(Bitmap bitmap, StickerView stickerView) {
    if (bitmap != null) {
      stickerView.setBitmap(bitmap);
      this.setupStickerListener(stickerView);
      // Clearing first and then setting the new view leaves exactly one sticker in edit mode.
      this.clearStickerEditModes();
      stickerView.setStickEditMode(true);
    }

  }

  @Override
  public Bitmap captureEdited() {
    PhotoImageView imageView = ((AppConfig) this.requireBinding()).image;
    u791u799u7b1u78fu791u78du797u7a5u799_2.ޏލ(imageView, "requireBinding().image");
    // The drawing cache must be enabled before getDrawingCache can supply a bitmap, and
    // createBitmap copies it.
    imageView.setDrawingCacheEnabled(true);
    Bitmap finalBitmap = Bitmap.createBitmap(imageView.getDrawingCache());
    u791u799u7b1u78fu791u78du797u7a5u799_2.ޏލ(finalBitmap, "createBitmap(image.drawingCache)");
    Bitmap combined = null;

    try {
      Bitmap result = imageView.capture();
      u791u799u7b1u78fu791u78du797u7a5u799_2.ޏލ(result, "image.capture()");
      // The canvas is sized to the capture() result. The capture is drawn first and the
      // drawing-cache copy goes on top at the origin, so opaque cache pixels cover it. A failure
      // in the copy before the try reaches the caller instead of yielding null.
      Bitmap comboBitmap = Bitmap.createBitmap(result.getWidth(), result.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas comboImage = new Canvas(comboBitmap);
      comboImage.drawBitmap(result, 0.0F, 0.0F, null);
      comboImage.drawBitmap(finalBitmap, 0.0F, 0.0F, null);
      result.recycle();
      // Both sources are recycled once drawn, and only comboBitmap is returned.
      finalBitmap.recycle();
      combined = comboBitmap;
    } catch (Throwable e) {
      // any failure leaves the result null
    }

    return combined;
  }

  /**
   * Static entry point that StickerSelectAction uses to add a sticker.
   */
  public static final void addStickerTo(PhotoStickerFragment fragment, CacheManager sticker) {
    fragment.addSticker(sticker);
  }

  /**
   * Builds the fragment with the Photo stored under "Photo", the key onViewCreated reads.
   */
  public static final class Factory {
    public final PhotoStickerFragment newInstance(Photo photo) {
      u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(photo, "photo");
      PhotoStickerFragment fragment = new PhotoStickerFragment();
      Bundle arguments = BundleKt.bundleOf(u797u795u78du78fu78du78f_2.ޑޏޥޥޑޏ("Photo", photo));
      fragment.setArguments(arguments);
      return fragment;
    }

    public Factory() {
    }

    /**
     * The marker argument is ignored; the static Factory field passes null here.
     */
    public Factory(u799u78du797u795_2 constructorMarker) {
      this();
    }
  }

  public static final class StickerViewHolder extends RecyclerView.ViewHolder {
    public final StickerItemBinding binding;

    public final StickerItemBinding getBinding() {
      return this.binding;
    }

    public StickerViewHolder(StickerItemBinding binding) {
      super(binding.getRoot());
      u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(binding, "binding");
      this.binding = binding;
    }
  }

  /**
   * Pairs a strip sticker with its highlight flag. The checked flag is mutable and is part of
   * equals and hashCode, so an entry's hash changes when it is checked.
   */
  public static final class WithCheckState {
    public boolean checked;
    public final CacheManager sticker;

    public final boolean getChecked() {
      return this.checked;
    }

    public final void setChecked(boolean checked) {
      this.checked = checked;
    }

    public final CacheManager getSticker() {
      return this.sticker;
    }

    public WithCheckState(boolean checked, CacheManager sticker) {
      u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(sticker, "sticker");
      this.checked = checked;
      this.sticker = sticker;
    }

    @Override
    public String toString() {
      return "WithCheckState(checked=" + this.checked + ", sticker=" + this.sticker + ")";
    }

    @Override
    public int hashCode() {
      // A checked entry whose sticker hash is h gives 31 + h, and an unchecked one gives h.
      int result = this.checked ? 1 : 0;
      return result * 31 + this.sticker.hashCode();
    }

    @Override
    public boolean equals(Object other) {
      if (this != other) {
        if (!(other instanceof WithCheckState)) {
          return false;
        }

        WithCheckState state = (WithCheckState) other;
        if (this.checked != state.checked) {
          return false;
        }

        if (!u791u799u7b1u78fu791u78du797u7a5u799_2.ޙޏޗޙލޑޑޏ(this.sticker, state.sticker)) {
          return false;
        }
      }

      return true;
    }
  }
}
