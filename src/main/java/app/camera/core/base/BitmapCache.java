/*
 * Base adapter for lists loaded page by page. It owns the item list and a load state, and it
 * always adds one footer row after the header rows and the items. Subclasses supply the header
 * count, the row types, and how item rows are created and bound. This class routes the last
 * position to a plain centered TextView whose text follows the state. setData and setState both
 * refresh the whole list.
 */
package app.camera.core.base;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.widget.list.LoadState;

/**
 * Base of the list adapters that load their items page by page: holds the items and the load
 * state, which the last row (the footer) tells the user. Subclasses bind the item rows.
 */
public abstract class BitmapCache<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_FOOTER = -1;

    public final List<T> data = new ArrayList<>();
    public LoadState state = LoadState.NONE;
    /** Whether the items came from the server (true) or from the cache. */
    public boolean fromRemote;

    /**
     * Replaces the items rather than appending; null is taken as an empty list.
     */
    public void setData(List<T> items, boolean fromRemote) {
        data.clear();
        if (items != null) data.addAll(items);
        this.fromRemote = fromRemote;
        notifyDataSetChanged();
    }

    public void setState(LoadState state) {
        this.state = state;
        notifyDataSetChanged();
    }

    /** Rows before the items (a header). */
    public int getHeaderCount() {
        return 0;
    }

    public T getItem(int position) {
        // Positions count the header rows first, so with one header, position 1 reads data index
        // 0.
        return data.get(position - getHeaderCount());
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer: one header and three items give 5 rows, with the footer at
        // position 4.
        return getHeaderCount() + data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first, so getRowType never sees the last position.
        return position == getItemCount() - 1 ? TYPE_FOOTER : getRowType(position);
    }

    public abstract int getRowType(int position);

    public abstract RecyclerView.ViewHolder createRow(@NonNull ViewGroup parent, int viewType);

    public abstract void bindRow(@NonNull RecyclerView.ViewHolder holder, int position);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) return createRow(parent, viewType);
        TextView footer = new TextView(parent.getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // An anonymous subclass is used because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            bindRow(holder, position);
            return;
        }
        TextView footer = (TextView) holder.itemView;
        footer.setText(footerText(footer, state));
    }

    /**
     * NONE, and any state not listed here, leaves the footer empty.
     */
    private static String footerText(TextView view, LoadState state) {
        switch (state) {
            case LOADING:
                return view.getContext().getString(com.solnotra.cameraaccts.R.string.complete_loading);
            case NO_DATA:
                return view.getContext().getString(com.solnotra.cameraaccts.R.string.complete_no_data);
            case NET_ERROR:
                return view.getContext().getString(com.solnotra.cameraaccts.R.string.complete_net_error);
            default:
                return "";
        }
    }
}
