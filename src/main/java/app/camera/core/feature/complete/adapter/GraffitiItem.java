package app.camera.core.feature.complete.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.filter.camera.lite.R;

import app.camera.core.base.BitmapCache;
import app.sticker.CompleteActivity;
import app.ui.widget.list.LoadState;
import kotlin.jvm.functions.Function0;

/**
 * The result page's list: first the result row (the saved picture, share, remove the watermark,
 * play again), then the template feed, then the load state. The picture shown and shared is the
 * page's saved image until setCachePath hands the copy without the watermark.
 */
public final class GraffitiItem extends BitmapCache<ItemListener> {
    public static final int TYPE_RESULT = 1;
    public static final int TYPE_TEMPLATE = 2;

    private CompleteActivity activity;
    private Function0<?> onItemClick;
    private Function0<?> onItemLongClick;
    private String cachePath = "";
    /** The saved image is the result itself (no copy with a watermark). */
    private boolean feedResult;

    public void bindActivity(CompleteActivity activity) {
        this.activity = activity;
    }

    public void setOnItemClick(Function0<?> onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setOnItemLongClick(Function0<?> onItemLongClick) {
        this.onItemLongClick = onItemLongClick;
    }

    public void setCachePath(String path) {
        cachePath = path == null ? "" : path;
        notifyItemChanged(0);
    }

    public void setFeedResult(boolean feedResult) {
        this.feedResult = feedResult;
        notifyItemChanged(0);
    }

    /** TRUE once the copy without the watermark is the one to share. */
    public Boolean isShareEnabled() {
        return !cachePath.isEmpty();
    }

    /** The picture the result row shows. */
    public String getShownPath() {
        if (!cachePath.isEmpty()) return cachePath;
        return activity == null ? "" : activity.imagePath;
    }

    @Override
    public int getHeaderCount() {
        return 1;
    }

    @Override
    public int getRowType(int position) {
        return position == 0 ? TYPE_RESULT : TYPE_TEMPLATE;
    }

    @Override
    public RecyclerView.ViewHolder createRow(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_RESULT ? R.layout.item_complete_result : R.layout.item_complete_template;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void bindRow(@NonNull RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        if (getRowType(position) == TYPE_TEMPLATE) {
            ItemListener item = getItem(position);
            ((TextView) row.findViewById(R.id.tv_template_name)).setText(item.name);
            row.findViewById(R.id.iv_template_lock).setVisibility(item.locked ? View.VISIBLE : View.GONE);
            row.setOnClickListener(v -> {
                if (activity != null) activity.onTemplateClicked(item.id);
            });
            return;
        }
        String path = getShownPath();
        ImageView image = row.findViewById(R.id.iv_complete_result);
        image.setImageBitmap(decode(path, row.getResources().getDisplayMetrics().widthPixels));
        image.setOnClickListener(v -> {
            if (onItemClick != null) onItemClick.invoke();
        });
        // Nothing to remove once the shown picture has no watermark.
        View remove = row.findViewById(R.id.tv_remove_watermark);
        remove.setVisibility(feedResult || !cachePath.isEmpty() ? View.GONE : View.VISIBLE);
        remove.setOnClickListener(v -> {
            if (activity != null) activity.removeWatermark(path);
        });
        row.findViewById(R.id.tv_share_result).setOnClickListener(v -> {
            if (activity != null) activity.shareImage(path);
        });
        row.findViewById(R.id.tv_play_again).setOnClickListener(v -> {
            if (activity != null) activity.onPlayAgain();
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) == TYPE_FOOTER) {
            // After a failed load, a tap on the footer asks for the templates again.
            holder.itemView.setOnClickListener(state == LoadState.NET_ERROR ? v -> {
                if (onItemLongClick != null) onItemLongClick.invoke();
            } : null);
        }
    }

    /** The picture scaled down to about the row's width; null when the file can't be read. */
    static Bitmap decode(String path, int width) {
        if (path == null || path.isEmpty()) return null;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (width > 0 && bounds.outWidth / (options.inSampleSize * 2) >= width) options.inSampleSize *= 2;
        return BitmapFactory.decodeFile(path, options);
    }
}
