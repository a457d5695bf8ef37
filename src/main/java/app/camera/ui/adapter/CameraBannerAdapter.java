/*
 * Turns a list of BannerItem entries into banner pages, each built from the banner item layout and
 * showing the item's image resource. The adapter is created with an empty list. Binding happens in
 * two steps: onBindView hands the item and position to the holder, and the holder sets both the
 * image and a click handler. On a click the shared listener field is read at that moment, so a
 * listener set or replaced after binding still gets the item and position.
 */
package app.camera.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import app.camera.ResourceIds;
import app.camera.LayoutIds;
import app.camera.model.BannerItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class CameraBannerAdapter extends BannerAdapter<BannerItem, CameraBannerAdapter.BannerViewHolder> {
  
  public CameraBannerAdapter() {
    super(CollectionsKt.emptyList());
  }

  /**
   * A null holder is skipped. Otherwise the item and position go straight to the holder.
   */
  @Override public void onBindView(CameraBannerAdapter.BannerViewHolder holder, BannerItem item, int position, int size) {
    if (holder != null) {
      holder.bind(item, position);
    }
  }

  /**
   * Takes the clicked item and its position. While it is null, clicks do nothing.
   */
  public Function2<? super BannerItem, ? super Integer, Unit> listener;

   public final Function2<BannerItem, Integer, Unit> getListener(){
      // Unchecked cast that narrows the wildcard type to the exact one the getter declares.
      return (Function2<BannerItem, Integer, Unit>) this.listener;
   }

   public final void setListener(Function2<? super BannerItem, ? super Integer, Unit> listener){
      this.listener = listener;
   }

  /**
   * viewType is ignored, so every page uses the same banner item layout.
   */
  public CameraBannerAdapter.BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    View view = BannerUtils.getView(parent, LayoutIds.nc_camera_layout_banner_item);
    Intrinsics.checkNotNullExpressionValue(view, "getView(parent, R.layout.nc_camera_layout_banner_item)");
    return new BannerViewHolder(view);
  }

  public final class BannerViewHolder extends RecyclerView.ViewHolder {
    public final ImageView image;

    public BannerViewHolder(View itemView) {
      super(itemView);
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      this.image = itemView.findViewById(ResourceIds.iv_banner_item);
    }

    /**
     * A null item leaves the image as it was, which may be a recycled page's picture. The click
     * handler is still set and passes the null item on.
     */
    public final void bind(final BannerItem item, final int position) {
      if (item != null) {
         ImageView imageView = this.image;
         if (imageView != null) {
            imageView.setImageResource(item.getImageRes());
         }
      }
    
      // The handler reads the adapter's listener only when the view is clicked, not when it is
      // bound.
      this.itemView.setOnClickListener((v)->{
        handleClick(CameraBannerAdapter.this, item, position, v);
      }); 
    }

    public static final void handleClick(CameraBannerAdapter adapter,
        BannerItem item, int position, View v) {
      Function2<BannerItem, Integer, Unit> listener = adapter.getListener();
      if (listener != null) {
        listener.invoke(item, position);
      }
    }
    
  }

  
}
