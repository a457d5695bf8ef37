/*
 * Base RecyclerView adapter that keeps its items in a list it owns and leaves creating and binding
 * holders to subclasses. onAttachedToRecyclerView records the list view. Each bind puts click and
 * long-click handlers on the item view before calling bindItemViewHolder. Those handlers read the
 * listener fields when the click happens and ask the recycler view for the position, so listeners
 * set after binding still take effect. setData replaces the items silently, while updateData also
 * tells the view that everything changed.
 */
package app.ui.widget.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public abstract class ItemAdapter<T> extends RecyclerView.Adapter<ItemAdapter.ItemHolder> {

    /**
     * Set in onAttachedToRecyclerView; while it is null, clicks on items are ignored.
     */
    public RecyclerView recyclerView;
    /**
     * getDataList returns this same instance, so changes made through it are not reported to the
     * view.
     */
    public final ArrayList<T> data = new ArrayList<>();
    /**
     * Created by getLayoutInflater2 on first use and reused after that, even when a different
     * context is passed later.
     */
    public LayoutInflater layoutInflater;

    // Item click listener
    public Function2<? super View, ? super Integer, Unit> itemClickListener;

    // Item long click listener
    public Function2<? super View, ? super Integer, Boolean> itemLongClickListener;

    public final Function2<View, Integer, Boolean> getItemLongClickListener() {
        return (Function2<View, Integer, Boolean>) this.itemLongClickListener;
    }

    public final ArrayList<T> getDataList() {
        return data;
    }

    public T getData(int position) {
        // Out-of-range positions such as -1 or size return null instead of throwing.
        boolean valid = position >= 0 && position < getDataList().size();
        return valid ? getDataList().get(position) : null;
    }

    @Override
    public int getItemCount() {
        return getDataList().size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        final View itemView = holder.itemView;

        itemView.setOnClickListener(it -> {
            Intrinsics.checkNotNullParameter(ItemAdapter.this, "this$0");
            // The position comes from the view's current adapter position rather than the bound
            // one, so it stays correct after items shift; it can be RecyclerView.NO_POSITION (-1)
            // when the position is not known.
            RecyclerView rv = ItemAdapter.this.recyclerView;
            if (rv == null) {
                return;
            }
            Function2<View, Integer, Unit> listener2 = ItemAdapter.this.getItemClickListener();
            if (listener2 != null) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                listener2.invoke(it, rv.getChildAdapterPosition(it));
            }
        });

        itemView.setOnLongClickListener(it -> {
            Intrinsics.checkNotNullParameter(ItemAdapter.this, "this$0");
            RecyclerView rv = ItemAdapter.this.recyclerView;
            if (rv == null) {
                return false;
            }
            // Returns false, leaving the long press unconsumed, when there is no recycler view, no
            // listener, or the listener returns null.
            boolean result = false;
            Function2<View, Integer, Boolean> listener2 = ItemAdapter.this.getItemLongClickListener();
            if (listener2 != null) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                Boolean bl = listener2.invoke(it, rv.getChildAdapterPosition(it));
                if (bl != null) {
                    result = bl.booleanValue();
                }
            }
            return result;
        });
        // Runs after the handlers are set, so a subclass may replace them on the item view.
        bindItemViewHolder(holder, position);
    }

    public abstract ItemHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(ItemHolder holder, int position);

    /**
     * Replaces the items without notifying the view, so callers must notify it themselves.
     */
    public void setData(List<? extends T> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        getDataList().clear();
        getDataList().addAll(data);
    }

    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Does the same replacement as setData, then calls notifyDataSetChanged, which rebinds every
     * row.
     */
    public void updateData(List<? extends T> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.getDataList().clear();
        getDataList().addAll(data);
        this.notifyDataSetChanged();
    }

    public final LayoutInflater getLayoutInflater2(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater layoutInflater;
        if (this.layoutInflater == null) {
            layoutInflater = LayoutInflater.from(context);
            this.layoutInflater = layoutInflater;

            Intrinsics.checkNotNullExpressionValue(layoutInflater, "from(context).also { layoutInflater = it }");
        } else {
            layoutInflater = this.layoutInflater;
        }

        return layoutInflater;
    }

    public final Function2<View, Integer, Unit> getItemClickListener() {
        return (Function2<View, Integer, Unit>) itemClickListener;
    }

    public final void setItemLongClickListener(Function2<? super View, ? super Integer, Boolean> listener) {
        itemLongClickListener = listener;
    }

    public final void setItemClickListener(Function2<? super View, ? super Integer, Unit> listener) {
        itemClickListener = listener;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        public ItemHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

    }

}
