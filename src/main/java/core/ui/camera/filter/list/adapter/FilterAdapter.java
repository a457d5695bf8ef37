/*
 * Binds the camera bar's filter cells from a list of items, each carrying the store filter it
 * shows. setItems swaps in the list, moveItem moves the one marked index, and selectItem or
 * setVisible switch every name between dark and white. Each bind reads the filter's name, pending
 * flag and progress, and hands taps to the single click listener with the cell's current position.
 */
package core.ui.camera.filter.list.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solnotra.cameraaccts.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.core.camera.filter.adapter.CacheManager;
import core.filter.data.local.store.view.LayoutIndexHelper;

/**
 * The camera bar's sliding filter list: one 72dp cell a filter (its name, and its fetch progress
 * while it downloads), the chosen one marked; dark names on the bar's light ground.
 */
public class FilterAdapter extends CacheManager<FilterAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Held as given, not copied, so the caller's later changes to the same list show up at the
     * next bind.
     */
    private List<core.common.base.util.adapter.item.CacheManager> items = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Index of the marked cell; -1 means none, so no position matches it at bind.
     */
    private int selected = -1;
    private boolean dark;

    public FilterAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<core.common.base.util.adapter.item.CacheManager> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** The mark moves from one cell to the other. */
    public void moveItem(int from, int to) {
        // Both cells are redrawn so the old one loses the mark and the new one gains it; when from
        // equals to, that one cell is redrawn.
        selected = to;
        notifyItemChanged(from);
        notifyItemChanged(to);
    }

    /** Names take the colours of the preview layout (see LayoutIndexHelper). */
    public void selectItem(int layoutIndex) {
        dark = LayoutIndexHelper.isDark(layoutIndex);
        notifyDataSetChanged();
    }

    /** Dark names while the bar's filter button is on. */
    public void setVisible(boolean darkNames) {
        dark = darkNames;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.camera_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        core.filter.data.local.store.model.Analytics filter = items.get(position).analytics;
        holder.name.setText(filter.name);
        holder.name.setTextColor(dark ? ContextCompat.getColor(context, R.color.cn) : Color.WHITE);
        // Progress shows only while the filter's fetch is pending, as a percent such as 40%; the
        // text is set on every bind, so a reused cell never keeps another filter's number.
        holder.progress.setVisibility(filter.pending ? View.VISIBLE : View.GONE);
        holder.progress.setText(filter.progress + "%");
        holder.thumb.setSelected(position == selected);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind, so it stays right
            // after moves; while the holder is being removed it is RecyclerView.NO_POSITION (-1),
            // and the listener receives that value too.
            if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final View thumb;
        final TextView name;
        final TextView progress;

        Holder(View view) {
            super(view);
            thumb = view.findViewById(R.id.camera_filter_thumb);
            name = view.findViewById(R.id.camera_filter_name);
            progress = view.findViewById(R.id.camera_filter_progress);
        }
    }
}
