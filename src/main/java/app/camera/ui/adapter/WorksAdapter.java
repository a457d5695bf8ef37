/*
 * Shows a vertical list of saved works. Each row loads the work's file path through Glide as a
 * bitmap, center-cropped and given rounded corners. While the image is missing the row shows a
 * placeholder background. The adapter owns the items list and exposes it through getItems. The
 * first row gets a larger top margin than the others. Row clicks are wired to a handler that does
 * nothing.
 */
package app.camera.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;

import app.camera.ResourceIds;
import app.camera.LayoutIds;
import app.camera.entity.Work;
import com.blankj.utilcode.util.SizeUtils;

import kotlin.jvm.internal.Intrinsics;

public final class WorksAdapter extends RecyclerView.Adapter<WorksAdapter.WorksViewHolder> {

   /**
    * Used both to inflate rows and as the Glide request scope.
    */
   public Context context;

   public WorksAdapter(Context context) {
      this.context =  context;
      items = new ArrayList();
   }

   /**
    * The same mutable list is returned by getItems, so callers edit it in place.
    */
   public final ArrayList<Work> items;

   public final Context getContext(){
     return this.context;
   }

   @Override public int getItemCount() {
      return items.size();
   }

   public final ArrayList<Work> getItems(){
     return this.items;
   }

   public WorksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      
      Intrinsics.checkNotNullParameter(parent, "parent");
      // Passing false leaves attaching the row to RecyclerView while still using the parent's
      // layout params.
      View itemView = LayoutInflater.from(context).inflate(LayoutIds.nc_camera_layout_item_works, parent, false);
      Intrinsics.checkNotNullExpressionValue(itemView, "from(context).inflate(R.layout.nc_camera_layout_item_works, parent, false)");
      WorksViewHolder holder = new WorksViewHolder(itemView);
      
      return holder;
   }

   public void onBindViewHolder(final WorksViewHolder holder, int i) {

      Intrinsics.checkNotNullParameter(holder, "holder");
      // Disk caching is turned off, so the file is read again from its path on every bind. This
      // means a file changed at the same path is not served stale.
      RequestBuilder d = Glide.with(this.context).asBitmap().load(this.items.get(i).getPath()).diskCacheStrategy(DiskCacheStrategy.NONE);
      // The crop runs before the 20 dp corner rounding, so the corners are cut from the final
      // cropped shape.
      Transformation[] trans = new Transformation[] {new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(20.0F))};
      RequestBuilder e = (RequestBuilder) d.transform(trans);
      BitmapImageViewTarget t = new BitmapImageViewTarget(holder.getImage()) {
         // A null bitmap shows the placeholder background and hint. A real bitmap hides both and
         // shows the image.
         public void setResource(Bitmap resource) {
            if (resource == null) {
               holder.getBackground().setVisibility(View.VISIBLE);
               holder.getHint().setVisibility(View.VISIBLE);
            } else {
               holder.getHint().setVisibility(View.GONE);
               holder.getBackground().setVisibility(View.GONE);
               holder.getImage().setImageBitmap(resource);
            }
         }
      };
      e.into(t);
      // This runs after into(), so the hint is hidden even if the target got a null resource while
      // the request started. Only the background stays visible until a bitmap arrives.
      holder.getHint().setVisibility(View.GONE);
      ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
      // If the row's params are not margin params, the margin steps below change nothing.
      ViewGroup.MarginLayoutParams params = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
      // Every bind sets the margin in both branches: 50 dp for position 0, 9 dp otherwise. Holders
      // are recycled, so a row that was once first does not keep the 50 dp margin at a later
      // position.
      boolean shouldTop = i == 0;
      if (shouldTop) {
        if (params != null) {
          params.topMargin = SizeUtils.dp2px(50.0F);
        }
      } else if (params != null) {
        params.topMargin = SizeUtils.dp2px(9.0F);
      }
      
      holder.itemView.setOnClickListener(WorksAdapter::onItemClick);
   }

   public final class WorksViewHolder extends RecyclerView.ViewHolder {
      public final ImageView image;
      
      public final TextView hint;
      public final View background;

      /**
       * Each lookup is checked right away, so a layout without iv_item, tv_hint or rl_bg fails
       * while the holder is being built, not later during a bind.
       */
      public WorksViewHolder(View itemView) {
         super(itemView);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
         View findViewById = itemView.findViewById(ResourceIds.iv_item);
         Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.iv_item)");
         this.image = (ImageView) findViewById;
         View findViewById2 = itemView.findViewById(ResourceIds.tv_hint);
         Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.tv_hint)");
         this.hint = (TextView) findViewById2;
         View findViewById3 = itemView.findViewById(ResourceIds.rl_bg);
         Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.rl_bg)");
         this.background = findViewById3;
      }
      public final View getBackground() {
         return this.background;
      }
      public final TextView getHint() {
         return this.hint;
      }
      public final ImageView getImage() {
         return this.image;
      }
   }

   // Clicks on work items have no action.
   public static final void onItemClick(View view) {
   }

}
